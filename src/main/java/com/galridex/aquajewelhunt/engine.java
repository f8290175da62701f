/*
 * Collects the connected group of same-valued cells on a 10x10 grid by depth-first search,
 * appending cell codes to a buffer the caller supplies.
 */
package com.galridex.aquajewelhunt;

public class engine {

	/**
	 * Cells are coded x*10+y, so (3,7) is 37, and -1 marks an empty cell. Neighbours are checked
	 * at y-1, y+1, x-1 and x+1; each unlisted match is appended and explored. The start cell is
	 * added only when a neighbour reaches back to it: from (2,3) with a match at (2,4), the list
	 * becomes 24, 23 and 2 is returned. arraylist needs room for up to 100 entries.
	 */
	public static int find(int fxpos, int fypos, int[][] colorarray, int[] arraylist, int m_Index) {
		if (colorarray[fxpos][fypos] == -1) 
			return m_Index;
		
		if (fypos > 0 && colorarray[fxpos][fypos] == colorarray[fxpos][fypos-1]) {
			int n = fxpos *10 + fypos - 1;
			if (!isValued(n, arraylist, m_Index)) {
				arraylist[m_Index] = fxpos *10 + fypos - 1;
				m_Index++;
				m_Index = find(fxpos, fypos -1, colorarray, arraylist, m_Index);
			}
		}
		if (fypos < 9 && colorarray[fxpos][fypos] == colorarray[fxpos][fypos+1]) {
			int n = fxpos *10 + fypos + 1;
			if (!isValued(n, arraylist, m_Index)) {
				arraylist[m_Index] = fxpos *10 + fypos + 1;
				m_Index++;
				m_Index = find(fxpos, fypos +1, colorarray, arraylist, m_Index);
			}
		}
		if (fxpos > 0 && colorarray[fxpos][fypos] == colorarray[fxpos-1][fypos]) {
			int n = (fxpos -1) *10 + fypos;
			if (!isValued(n, arraylist, m_Index)) {
				arraylist[m_Index] = (fxpos -1) *10 + fypos;
				m_Index++;
				m_Index = find(fxpos -1, fypos, colorarray, arraylist, m_Index);
			}
		}
		if (fxpos < 9 && colorarray[fxpos][fypos] == colorarray[fxpos+1][fypos]) {
			int n = (fxpos +1) *10 + fypos;
			if (!isValued(n, arraylist, m_Index)) {
				arraylist[m_Index] = (fxpos +1) *10 + fypos;
				m_Index++;
				m_Index = find(fxpos +1, fypos, colorarray, arraylist, m_Index);
			}
		}

		return m_Index;
	}
	/**
	 * Scans only the first len entries; anything past len is ignored.
	 */
	public static boolean isValued(int  n, int[] arraylist, int len) {
		boolean flag = false;
		for (int k=0; k < len; k++) {
			if (arraylist[k] == n) {
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	
}
