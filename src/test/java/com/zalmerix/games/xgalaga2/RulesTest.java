/*
 * Checks single game rules on a level-1 arcade game whose aliens are all killed in setUp. The
 * rules covered are damage by torpedo type, score by row, convoy or attack and escorts, proximity
 * blasts, bonus ships, damage to the player, aimed alien fire, prizes, smart bombs and level-file
 * parsing. Each test brings back only the slots it needs with place. It then puts a torpedo or
 * prize right on its target and calls a collision update directly, without ticking.
 */
package com.zalmerix.games.xgalaga2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.BufferedReader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private GameThread t;
	private Aliens aliens;
	private Player player;
	private Prizes prizes;

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
		t = TestHost.play(false, 1);
		aliens = TestHost.get(t, "aliens");
		player = TestHost.get(t, "player");
		prizes = TestHost.get(t, "prizes");
		// Every slot is killed, so only the aliens a test places can be hit or counted.
		for (Sprite s : aliens.getSprites())
			s.isAlive = false;
	}

	/** Puts alien slot n at (x, y) with the given heading, out of its entry. */
	private Alien place(int n, int x, int y, int direction, int power) {
		// type is reset to 0 so that a placed alien acts as a plain one; the proximity test then
		// sets type 1 itself.
		Alien a = (Alien) aliens.getSprites()[n];
		a.isAlive = true;
		a.entering = false;
		a.x = x;
		a.y = y;
		a.direction = direction;
		a.power = power;
		a.type = 0;
		return a;
	}

	/**
	 * The torpedo has zero speed and sits on the same point as the alien, so the next collision
	 * pass hits it; the return value is the score that pass reports.
	 */
	private int shoot(int x, int y, int torpType) {
		player.torps.createSprite(x, y, 0, 0, torpType);
		return aliens.updateCollisions();
	}

	@Test
	public void torpedoesCostHitPointsAndMissilesCostTwo() {
		// A 2-power alien hit by mtorp loses one point and scores 0, and a second hit kills it for
		// 50; one mtorp1 hit takes both points from a fresh 2-power alien.
		Alien a = place(9, 100, 300, -1, 2);
		assertEquals(0, shoot(100, 300, R.drawable.mtorp));
		assertTrue(a.isAlive);
		assertEquals(1, a.power);
		assertEquals(50, shoot(100, 300, R.drawable.mtorp));
		assertFalse(a.isAlive);

		a = place(10, 200, 300, -1, 2);
		assertEquals(50, shoot(200, 300, R.drawable.mtorp1));
		assertFalse(a.isAlive);
	}

	@Test
	public void scoresDependOnRowConvoyAndAttackAndEscorts() throws Exception {
		// Rows are slot / 8: 17 / 8 = 2 and 40 / 8 = 5, and the 48 slots make 6 rows.
		place(1, 50, 300, -1, 1);
		assertEquals(200, shoot(50, 300, R.drawable.mtorp)); // flagship in the convoy
		place(17, 100, 300, 8, 1);
		assertEquals(400, shoot(100, 300, R.drawable.mtorp)); // row 2 attacking
		place(40, 150, 300, 8, 1);
		assertEquals(100, shoot(150, 300, R.drawable.mtorp)); // row 5 attacking

		// Flagship slot 2 is shot while attacking, with slots 9 and 10 both escorting it, which
		// gives 2000, and the first bubble sprite comes alive.
		place(2, 300, 400, 8, 1);
		place(9, 280, 200, 8, 1).escorting = 2;
		place(10, 320, 200, 8, 1).escorting = 2;
		assertEquals(2000, shoot(300, 400, R.drawable.mtorp));
		Sprite bubble = ((Bubbles) TestHost.get(t, "bubbles")).getSprites()[0];
		assertTrue(bubble.isAlive);
	}

	@Test
	public void proximityAlienBlowsUpItsNeighboursAndThePlayer() {
		// The blast reaches the alien 30 pixels away, taking its power from 3 to 1, and the player
		// 30 pixels below, taking it from 3 to 2; the alien 100 pixels away is untouched.
		Alien prox = place(20, player.x, player.y - 30, 8, 1);
		prox.type = 1;
		Alien near = place(21, player.x + 30, player.y - 30, -1, 3);
		Alien far = place(22, player.x + 100, player.y - 30, -1, 1);
		shoot(prox.x, prox.y, R.drawable.mtorp);
		assertFalse(prox.isAlive);
		assertEquals(1, near.power);
		assertTrue(far.isAlive);
		assertEquals(2, player.power);
	}

	@Test
	public void bonusShipsComeAtTwentyThousandThenFiftyThousand() throws Exception {
		// Each score sits 50 below a threshold, and the 50-point kill of a convoy alien in slot 9
		// crosses it: 19950 + 50 = 20000 and 49950 + 50 = 50000, each worth one ship, after which
		// nextBonus is 100000.
		int ships = player.numShips;
		for (int score : new int[] {19950, 49950}) {
			TestHost.set(t, "score", score);
			place(9, 100, 300, -1, 1);
			player.torps.createSprite(100, 300, 0, 0, R.drawable.mtorp);
			t.updateCollisions();
			assertEquals(++ships, player.numShips);
		}
		assertEquals(100000, (int) TestHost.get(t, "nextBonus"));
	}

	@Test
	public void alienTorpedoesCostHitPointsThenShipsAndSpareABlinkingShip() {
		// The torpedo sits on the player: hits 1 and 2 take power from 3 to 1, and hit 3 costs a
		// ship, resets power to 3 and leaves the ship flashing; a hit while it flashes costs
		// nothing.
		Sprite torp = aliens.getTorpedos().createSprite(player.x, player.y, 0, 0, R.drawable.etorp);
		player.destroyShip(torp);
		player.destroyShip(torp);
		assertEquals(1, player.power);
		assertEquals(3, player.numShips);
		player.destroyShip(torp);
		assertEquals(2, player.numShips);
		assertEquals(3, player.power);
		assertTrue(player.isFlashing && player.isDestroyed && player.isAlive);
		player.destroyShip(torp);
		assertEquals(3, player.power);

		// With one ship left and the flashing cleared, three hits take the last ship, and the
		// player is then no longer alive.
		player.setShips(1);
		player.isFlashing = false;
		player.isDestroyed = false;
		for (int i = 0; i < 3; i++)
			player.destroyShip(torp);
		assertEquals(0, player.numShips);
		assertFalse(player.isAlive);
	}

	@Test
	public void alienTorpedoesHeadForThePlayerAndComeOftenerWithLevelAndWeapon() throws Exception {
		// random is replaced so that every nextInt returns 0 and records its bound; the bounds
		// show the odds fireTorpedo used.
		final List<Integer> odds = new ArrayList<>();
		TestHost.set(aliens, "random", new Random() {
			@Override
			public int nextInt(int bound) {
				odds.add(bound);
				return 0;
			}
		});
		Method fire = Aliens.class.getDeclaredMethod("fireTorpedo", Alien.class);
		fire.setAccessible(true);
		Sprite[] torps = aliens.getTorpedos().getSprites();
		// An alien 250 pixels right of the player fires with xSpeed -3 and ySpeed 5, and one 150
		// pixels left fires with xSpeed 2, so each torpedo heads toward the player.
		fire.invoke(aliens, place(9, player.x + 250, 300, 8, 1));
		assertEquals(-3, torps[0].xSpeed);
		assertEquals(5, torps[0].ySpeed);
		fire.invoke(aliens, place(10, player.x - 150, 300, 8, 1));
		assertEquals(2, torps[1].xSpeed);

		// Bounds are recorded from the first call on, so odds.get(0), which is 40, comes from the
		// level-1 shot; a smaller bound at level 10 with triple shot makes a draw of 0 likelier.
		TestHost.set(aliens, "level", 10);
		player.weapon = Player.TRIPLESHOT;
		fire.invoke(aliens, place(11, player.x, 300, 8, 1));
		assertEquals(40, (int) odds.get(0));
		assertTrue(odds.get(2) < odds.get(0));
	}

	/**
	 * Drops a prize of the given type on the player near the bottom of the screen and returns what
	 * the pool's collision check reports: the prize that was caught, or null.
	 */
	private Sprite award(int type) {
		prizes.createSprite(player.x, TestHost.HEIGHT - 10, 0, 0, type);
		return prizes.handleCollision(player);
	}

	@Test
	public void prizesChangeWeaponsTorpedoesShieldAndHealth() {
		// The torpedo limit starts at 3; single shot raises it to 4, double shot keeps 4, then
		// triple gives 6, the extra bullet 7, the missile 8 and five-shot 10.
		assertEquals(3, player.getMaxTorps());
		award(Prize.PR_SING);
		assertEquals(4, player.getMaxTorps());
		award(Prize.PR_DOUB);
		assertEquals(Player.DOUBLESHOT, player.weapon);
		assertEquals(4, player.getMaxTorps());
		award(Prize.PR_TRIP);
		assertEquals(Player.TRIPLESHOT, player.weapon);
		assertEquals(6, player.getMaxTorps());
		award(Prize.PR_EXTRABULLET);
		assertEquals(7, player.getMaxTorps());
		award(Prize.PR_MISSLE);
		assertEquals(8, player.getMaxTorps());
		award(Prize.PR_FIVE);
		assertEquals(Player.FIVESHOT, player.weapon);
		assertEquals(10, player.getMaxTorps());

		// Health adds a point but stops at 3: from 2, two awards end at 3.
		player.power = 2;
		award(Prize.PR_HEALTH);
		award(Prize.PR_HEALTH);
		assertEquals(3, player.power);
		award(Prize.PR_SHIELD);
		assertTrue(player.isShieldEnabled);

		// A prize 40 pixels to the side of the player is not caught, and null comes back.
		prizes.createSprite(player.x + 40, TestHost.HEIGHT - 10, 0, 0, Prize.PR_SING);
		assertEquals(null, prizes.handleCollision(player));
	}

	@Test
	public void smartBombDestroysTheAliensOnTheScreen() {
		// The player catches the smart bomb during t.updateCollisions; the alien on screen dies
		// despite its power of 3, and the one at y -50, above the top of the screen, lives.
		Alien seen = place(9, 100, 300, -1, 3);
		Alien above = place(10, 100, -50, 8, 1);
		prizes.createSprite(player.x, TestHost.HEIGHT - 10, 0, 0, Prize.PR_SMART);
		t.updateCollisions();
		assertFalse(seen.isAlive);
		assertTrue(above.isAlive);
	}

	@Test
	public void randomPrizesHoldOnlyUnlockedWeapons() {
		// The four-argument createSprite can return null; every prize it returns must be at most
		// PR_HEALTH, and each is killed again to free its slot in the pool.
		for (int i = 0; i < 300; i++) {
			Sprite s = prizes.createSprite(100, 100, 0, 4);
			if (s != null) {
				assertTrue(s.type <= Prize.PR_HEALTH);
				s.isAlive = false;
			}
		}
	}

	@Test
	public void levelFilesParseIntoTheirSlots() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// The resource manager gets a 400 by 500 screen only so that level files can be read, and
		// Level gets the 48 convoy slots.
		Level level = new Level(new ResourceMgr(c, c.getResources(), 400, 500), 48);
		level.readLevel(1);
		// From the level-1 file: -1 marks an empty slot, and path 0 starts at (100, -10) with 5
		// steps, so its sixth step reads -1 as the end marker.
		assertEquals(-1, level.get_shape(0));
		assertEquals(5, level.get_shape(1));
		assertEquals(3, level.get_shape(23));
		assertEquals(-1, level.get_shape(47));
		assertEquals(1, level.get_path(7));
		assertEquals(2, level.get_path(8));
		assertEquals(69, level.get_delay(11));
		assertEquals(2, level.get_power(0));
		assertEquals(1, level.get_power(8));
		assertEquals(100, level.pathinfo[0].startx);
		assertEquals(-10, level.pathinfo[0].starty);
		assertEquals(5, level.pathinfo[0].len);
		assertEquals(8, level.get_dir(0, 0)); // s 25
		assertEquals(25, level.get_duration(0, 0));
		assertEquals(6, level.get_dir(0, 1)); // se 10
		assertEquals(-1, level.get_dir(0, 5));

		// A comment line outside any section changes no slot.
		level.readLine("# no section");
		assertEquals(5, level.get_shape(1));

		// A row that ends in spaces, a path that ends in spaces and one that ends in a bare direction.
		TestHost.set(level, "reader", new BufferedReader(new StringReader("000 008 016 024 ")));
		// A line ending in a backslash continues on the next line from reader, here the row above,
		// which gives slot 3 a delay of 24.
		level.readLine("delays:\\");
		assertEquals(24, level.get_delay(3));
		// Trailing spaces after the last step add no step, and the duration stays 10.
		level.readLine("path.0 100,-10: s 25,se 10  ");
		assertEquals(6, level.get_dir(0, 1));
		assertEquals(10, level.get_duration(0, 1));
		// A last direction with no duration, e, parses as heading 4 with duration 0.
		level.readLine("path.1 300,-10: s 25,e");
		assertEquals(4, level.get_dir(1, 1));
		assertEquals(0, level.get_duration(1, 1));

		// Each level file from 1 to 18 holds one boss shape, 18, exactly when the level is a
		// multiple of 6, and index ends at 47, the last of the 48 slots.
		for (int n = 1; n <= 18; n++) {
			level.readLevel(n);
			int bosses = 0;
			for (int i = 0; i < 48; i++)
				bosses += level.get_shape(i) == 18 ? 1 : 0;
			assertEquals("level " + n, n % 6 == 0 ? 1 : 0, bosses);
			assertEquals("level " + n, 47, level.index);
		}
	}
}
