/*
 * Converts an integer neighbour weight into a tile index, using a 16-entry table for weights below
 * 16 and per-band exception lists above that. Each band from 16 upward first checks its listed
 * values; otherwise it clears its top bit and recurses, so a weight falls through to lower bands
 * until a listed value or the table matches.
 */
package view;

public class TileRenderer {

	/**
	 * Indexed directly by weights 0 to 15; for example, weight 9 gives tile 17.
	 */
	public static final int[] indices = new int[] {
      0, 36, 1, 16,
      12, 24, 4, 6,
      3, 17, 2, 18,
      5, 19, 7, 46
    };
	
	/**
	 * Maps a neighbour weight bitmask to a tile index.
	 */
	public static int weightToTile(int weight) {
		if (weight < 16) {
			return indices[weight];
		}
		else if (weight < 32) {
			// Weight 20 has no entry here, so it recurses as 4 and yields indices[4], which is 12.
			if (weight == 19) return 37;
			else if (weight == 23) return 30;
			else if (weight == 27) return 40;
			else if (weight == 31) return  8;
			else return weightToTile(weight - 16);
		}
		else if (weight < 64) {
			if (weight == 38 || weight == 54) return 13;
			else if (weight == 39          ) return 28;
			else if (weight == 46 || weight == 62) return 31;
			else if (weight == 47          ) return 9;
			else if (weight == 55          ) return 25;
			else if (weight == 63          ) return 23;
			else return weightToTile(weight - 32);
		}
		else if (weight < 128) {
			if (weight == 76 || weight == 92 || weight == 108 || weight == 124) return 15;
			else if (weight == 77 || weight == 93 || weight == 109 || weight == 125) return 43;
			else if (weight == 78 || weight == 94) return 29;
			else if (weight == 79) return 21;
			else if (weight == 95) return 34;
			else if (weight == 110 || weight == 126) return 14;
			else if (weight == 111) return 22;
			else if (weight == 127) return 45;
			else return weightToTile(weight - 64);
		}
		else {
			// Weights of 256 or more also land here and lose 128 per pass. A negative weight
			// reaches the table lookup and throws ArrayIndexOutOfBoundsException.
			if (weight == 137 || weight == 153 || weight == 169 || weight == 185 || weight == 201 || weight == 217 || weight == 233 || weight == 249) return 39; 
			else if (weight == 139 || weight == 171 || weight == 203 || weight == 235) return 42;
			else if (weight == 141 || weight == 157 || weight == 173 || weight == 189) return 41;
			else if (weight == 143) return 20;
			else if (weight == 155 || weight == 187 || weight == 219 || weight == 251) return 38;
			else if (weight == 159) return 11;
			else if (weight == 175) return 35;
			else if (weight == 191) return 33;
			else if (weight == 205 || weight == 221 || weight == 237 || weight == 253) return 27;
			else if (weight == 207) return 10;
			else if (weight == 223) return 32;
			else if (weight == 239) return 44;
			else if (weight == 255) return 26;
			else return weightToTile(weight - 128);
		}
	}
	
}
