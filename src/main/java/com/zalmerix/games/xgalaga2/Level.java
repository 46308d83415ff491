/*
 * Loads one level's alien setup from a raw text resource and answers per-alien questions during
 * play. readLevel reads the file line by line, and each line's prefix selects a section. A section
 * header ending in a backslash pulls its data rows from the same shared reader and fills the
 * per-alien arrays in alien order. Path lines fill epaths and pathinfo with a start point and a
 * list of direction and duration steps ended by -1. updateAlien then copies one alien's delay,
 * path, first step, power and scaled start onto the Alien.
 */
package com.zalmerix.games.xgalaga2;

import android.content.res.Resources;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Level {
	private ResourceMgr resourceMgr;
	
	private int[] al_shapes;
	private int[] al_delays;
	private int[] al_paths;
	private int[] al_power;
	
	/**
	 * chk is the column cursor in the current data row, and index is the last alien slot written.
	 * Both are shared by parse and the parse_* helpers.
	 */
	public  int chk=0;							
	public  int index = -1;		
	
	public static final int NUMPATHS = 30;		
	public static final int E_PER_ROW = 8;
	public static final int PF_PATHDEF = 1;
	public static final int PF_PATHS = 2;
	public static final int PF_SHAPES = 3;
	public static final int PF_DELAYS = 4;
	public static final int PF_POWER = 5;
	
	public path_entry[][] epaths;		//path entries: direction and duration
	public path_info[] pathinfo;		//pathlength, startx, starty
	
	public static class path_entry {
		public int dir;
		public int duration;
	}
	
	public static class path_info {
		public int len;
		public int startx;
		public int starty;
	}

	private BufferedReader reader=null;
	private Resources resources;
	
	public Level(ResourceMgr _resourceMgr, int maxAliensPerLevel) {
		resourceMgr = _resourceMgr;
		resources = resourceMgr.resources;
		
		al_shapes = new int[maxAliensPerLevel];
		al_delays = new int[maxAliensPerLevel];
		al_paths = new int[maxAliensPerLevel];
		al_power = new int[maxAliensPerLevel];
		
		// Each path has 50 slots including the -1 end marker, so a path definition can hold at
		// most 49 steps.
		epaths = new path_entry[NUMPATHS][25 * 2];
		pathinfo = new path_info[NUMPATHS];
		
		int i,j;
		for (i=0;i<NUMPATHS;i++) {
			for (j=0;j<25*2;j++) {
				epaths[i][j] = new path_entry();
			}
		}
		for (i=0;i<NUMPATHS;i++) {
			pathinfo[i] = new path_info();
		}
	}

	public int get_path(int anum) {
		return al_paths[anum];
	}
	
	public int get_power(int anum) {
		return al_power[anum];
	}
	
	public void updateAlien(Alien a_ptr) {
		int anum   = a_ptr.alienNum;
		set_xy(a_ptr);
		a_ptr.enterDelay = get_delay(anum);
		a_ptr.path = get_path(anum);
		a_ptr.direction = get_dir(a_ptr.path, 0);		// Always start with 0 index, so dir and duration are ok
		a_ptr.steer = get_duration(a_ptr.path, 0);     	// Already got path
		a_ptr.power = get_power(anum);	
	}
	
	public void set_xy(Alien a_ptr) {
		int anum = a_ptr.getAlienNum();
		// Start points are stored in a 400 by 500 space and scaled to the canvas, multiplying
		// before dividing. For example, startx 100 on an 800-wide canvas gives 800*100/400 = 200.
		a_ptr.x = (resourceMgr.canvasWidth *pathinfo[al_paths[anum]].startx)/400;
		a_ptr.y  = (resourceMgr.canvasHeight *pathinfo[al_paths[anum]].starty)/500;
	}
	
	public int get_delay(int anum) {			
		return  al_delays[anum];
	}
	
	public int get_dir(int pnum, int pos) {
		return  epaths[pnum][pos].dir;
	}
	
	public int get_duration(int pnum, int pos) {
		return epaths[pnum][pos].duration;
	}
	
	public int get_shape(int anum) {
		return al_shapes[anum];
	}
	
	public void readLevel(int level) {
		chk = 0;
		index = -1;
		
		// The reader is kept in a field because parse reads continuation rows from it directly, so
		// it must stay open until the loop ends.
		InputStream rawLevelIS = resources.openRawResource(get_LevelIdx(level));
		reader = new BufferedReader(new InputStreamReader(rawLevelIS));

		// A read error ends loading silently and keeps the entries filled so far. The stream is
		// closed either way.
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				readLine(line);
			}
		} catch (IOException e) {
		} finally {
			try {
				rawLevelIS.close();
			} catch (IOException e) {
			}
		}

		System.gc();
	}
		
	public int get_LevelIdx(int level) {	
		// Levels 2 to 18 each have their own file; level 1 and every other value use level1.
		int lvl = R.raw.level1;
		if (level == 2)
			lvl = R.raw.level2;
		else if (level == 3)
			lvl = R.raw.level3;
		else if (level == 4)
			lvl = R.raw.level4;
		else if (level == 5)
			lvl = R.raw.level5;
		else if (level == 6)
			lvl = R.raw.level6;
		else if (level == 7)
			lvl = R.raw.level7;
		else if (level == 8)
			lvl = R.raw.level8;
		else if (level == 9)
			lvl = R.raw.level9;
		else if (level == 10)
			lvl = R.raw.level10;
		else if (level == 11)
			lvl = R.raw.level11;
		else if (level == 12)
			lvl = R.raw.level12;
		else if (level == 13)
			lvl = R.raw.level13;
		else if (level == 14)
			lvl = R.raw.level14;
		else if (level == 15)
			lvl = R.raw.level15;
		else if (level == 16)
			lvl = R.raw.level16;
		else if (level == 17)
			lvl = R.raw.level17;
		else if (level == 18)
			lvl = R.raw.level18;

		return lvl;
	}
	
	public void readLine(String line) throws IOException {
		int token = get_Token(line);
		// Resetting index for each line makes every section fill from alien 0. Lines with an
		// unknown prefix are ignored.
		index = -1;
		if (token==PF_PATHDEF) parse_path(line);
 		else if (token==PF_SHAPES) parse(line, token);
 		else if (token==PF_PATHS) parse(line, token);
 		else if (token==PF_DELAYS) parse(line, token);
 	 	else if (token==PF_POWER) parse(line, token);
	}
	
	private int get_pathNum(char pid) {	// get pathnumber from path identifier (0-9,a-z,A-Z,-)
		// Maps 0-9 to 0-9, a-z to 10-35, A-Z to 36-61 and '-' to -1; for example, 'c' gives 10 + 2
		// = 12. Any other character is logged and counts as 0.
		int retval = 0;
		if (pid >= '0'  && pid <= '9')
			retval = pid - '0';
		else if (pid >= 'a'  && pid <= 'z')
			retval = 10 + pid - 'a';
		else if (pid >= 'A'  && pid <= 'Z')
			retval = 36 + pid - 'A';
		else if (pid == '-')
			retval = -1;
		else {
			Log.w(getClass().getName(), pid + " is not a valid path identifier");
		}

		return retval;
	}
	
	private int get_Token(String lbuf) {
		int pt = -1;
		if (lbuf.startsWith("paths:")) 
			 pt = PF_PATHS;
		else if (lbuf.startsWith("path.")) 
			pt = PF_PATHDEF;
		else if (lbuf.startsWith("delays:")) 
			pt = PF_DELAYS;
		else if (lbuf.startsWith("shapes:")) 
			pt = PF_SHAPES;
		else if (lbuf.startsWith("power:")) 
 			pt = PF_POWER;
		
		return pt;
	}
	
	private boolean iscompass(char c) {
		return (c == 'n' || c == 'e' || c == 's' || c == 'w');
	}
	
	private int checkdir(String dbuf) {
		int dir = -1;
		
 		// Sixteen points numbered clockwise from n = 0 through e = 4, s = 8 and w = 12 to nnw =
 		// 15, matched ignoring case. Anything else gives -1.
 		if (dbuf.compareToIgnoreCase("n")==0)
 			dir = 0;
		else if (dbuf.compareToIgnoreCase("nne")==0)
 			dir = 1;
		else if (dbuf.compareToIgnoreCase("ne")==0)
 			dir = 2;
		else if (dbuf.compareToIgnoreCase("ene")==0)
 			dir = 3;
		else if (dbuf.compareToIgnoreCase("e")==0)
 			dir = 4;
		else if (dbuf.compareToIgnoreCase("ese")==0)
 			dir = 5;
		else if (dbuf.compareToIgnoreCase("se")==0)
 			dir = 6;
		else if (dbuf.compareToIgnoreCase("sse")==0)
 			dir = 7;
		else if (dbuf.compareToIgnoreCase("s")==0)
 			dir = 8;
		else if (dbuf.compareToIgnoreCase("ssw")==0)
 			dir = 9;
		else if (dbuf.compareToIgnoreCase("sw")==0)
 			dir = 10;
		else if (dbuf.compareToIgnoreCase("wsw")==0)
 			dir = 11;
		else if (dbuf.compareToIgnoreCase("w")==0)
 			dir = 12;
		else if (dbuf.compareToIgnoreCase("wnw")==0)
 			dir = 13;
		else if (dbuf.compareToIgnoreCase("nw")==0)
 			dir = 14;
		else if (dbuf.compareToIgnoreCase("nnw")==0)
 			dir = 15;
			
		return dir;
	}
	
	private void parse(String lbuf, int ptoken) {
 		// The header line carries no data. The next line is read and parsed only while the current
 		// line ends in a backslash, so each row's own trailing backslash decides whether another
 		// row follows. index keeps counting across rows, so a second row starts at alien 8.
 		while (lbuf.charAt(lbuf.length()-1)=='\\') {
 			
 			chk=0;
 			try {
				lbuf = reader.readLine();
			} catch (IOException e) {
			}
 			
 			for (int i=0; i<E_PER_ROW; i++) {
 				index++;
 				while (chk < lbuf.length() && lbuf.charAt(chk)==' ') chk++;
  				// Shapes, paths and power take the single character at column i, one per alien,
  				// while delays read three digits at chk.
  				if (ptoken==PF_SHAPES) parse_shapes(lbuf, chk, i);
				else if (ptoken==PF_PATHS) parse_paths(lbuf, chk, i);
 				else if (ptoken==PF_DELAYS) parse_delays(lbuf,i);
 				else if (ptoken==PF_POWER) parse_power(lbuf, chk, i);
  				if (chk==lbuf.length()) break;
 			}
 		}
	}
	
	private void parse_delays(String lbuf, int off) {
		int aval=-1;

		try {
			// Reads a fixed three-character field. For example, "010 020" gives 10 at chk 0 and,
			// after the space skip, 20 at chk 4.
			aval = Integer.parseInt(lbuf.substring(chk, chk+3));		//get alien delay number
 		} catch (Exception e) {
			// The finally block still runs after this return, so a field that fails to parse is
			// stored as -1 and chk still moves past it.
			return;
		} finally {
 			al_delays[index] =aval;
			chk+=3;
 		}
	}
	
	private void parse_shapes(String lbuf, int chk, int off) {
		al_shapes[index] = get_pathNum(lbuf.charAt(off));
	}
	
	private void parse_paths(String lbuf, int chk, int off) {
		al_paths[index] = get_pathNum(lbuf.charAt(off));
	}
	
	private void parse_power(String lbuf, int chk, int off) {
		al_power[index] = get_pathNum(lbuf.charAt(off));
	}
	
	private void parse_path(String lbuf) {
		char[] line = lbuf.toCharArray();
		// The path identifier is the character right after "path."; for example, "path.3 200,-10:
		// s 20 sw 15" defines path 3.
		int pnum = get_pathNum(lbuf.charAt(5));
		int curentry=0;
		
		// The first "x,y" pair on the line, each number optionally signed, is the start point. A
		// line without one leaves the path unchanged.
		Pattern p = Pattern.compile("([+-]\\d{1,3}|\\d{1,3})\\,([+-]\\d{1,3}|\\d{1,3})");
		Matcher m = p.matcher(lbuf);
		
		if (m.find()) {
			String[] coord = m.group().split(",");
			
			int sx = Integer.parseInt(coord[0].trim());
			int sy = Integer.parseInt(coord[1].trim());
			
			p = Pattern.compile("\\d{1,3}");
			
			// Jump to the colon after the start point, then forward to the first compass letter.
			int fnd = lbuf.indexOf(':', m.end() - 1);
			while (!iscompass(line[fnd]))
				fnd++;
			
			int dp;
			while (fnd < line.length) {
				String dir = "";
				dp = 0;
				// A direction is at most three compass letters, and its duration is the next 1-3
				// digit number. The cursor then skips that number and one separator character. With
				// no number left, the step lasts 0 and the line ends there.
				while (fnd < line.length && iscompass(line[fnd]) && dp < 3) {
					dir += line[fnd];
					fnd++;
					dp++;
				}
				final int gotdir = checkdir(dir);
				
				int duration = 0;
				m = p.matcher(lbuf.substring(fnd));
				if (m.find()) {
					duration = Integer.parseInt(m.group());
					fnd += m.end() + 1;
				} else
					fnd = line.length;
				
				// For the example line this stores (8, 20) and then (10, 15). After "20" the
				// cursor moves four characters from the space before it and lands on "sw".
				epaths[pnum][curentry].dir=gotdir;
	   			epaths[pnum][curentry].duration=duration;
	   			curentry++;
			}

			// mark the end of the path
			epaths[pnum][curentry].dir=-1;
			epaths[pnum][curentry].duration=-1;
			
			// len counts the steps without the marker, which is 2 in the example.
			pathinfo[pnum].len = curentry;
			pathinfo[pnum].startx = sx;
			pathinfo[pnum].starty = sy;
		}
	}
	
	public void release() {
		reader = null;

	}
}
