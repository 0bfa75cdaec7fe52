/**
 * lookupEntry reads no fields, so equal arguments always give equal results.
 */
public final class Game extends LibGame
{
    /**
     * Equal red, green and blue components give a neutral grey.
     */
    protected static final int colorDeep = LibGame.packRgb( 35,  35,  35);

    // Each index selects its own fixed 112-entry table, read at unitColorIndex.
    protected static final int lookupEntry( int index, int unitColorIndex )
    {
        // Tables 1 to 6 and the default all come from table 0 by one relabelling. For table k,
        // with the default acting as k = 7, value 0 becomes k, value 1 becomes 0 and value k
        // becomes 1; every other value is unchanged. Editing one table alone breaks this relation.
        switch( index )
        {

            //  Zero [0]
            //---------------------------
            case 0: {
                // Unassigned entries stay 0, the Java default for int arrays. In this table each
                // run of eight entries (0-7, 8-15, ..., 104-111) holds 0 to 7 exactly once. The 0
                // falls at offset 0 in even-numbered runs and at offset 1 in odd ones: 0, 9, 16,
                // 25, 32, 41, 48, 57, 64, 73, 80, 89, 96, 105. The relabelled tables keep one of
                // each value per run, so a changed row here must stay a full set of 0 to 7.
                final int map[] = new int[112];

                // Only this table leaves map[0] at 0. Every other table fills map[0] and leaves
                // map[1] at 0 instead, because their 0s sit where this table holds 1: 1, 11, 18,
                // 27, 34, 43, 50, 59, 66, 75, 82, 91, 98, 104.
                map[ 1] = 1;
                map[ 2] = 2;
                map[ 3] = 3;
                map[ 4] = 4;
                map[ 5] = 5;
                map[ 6] = 6;
                map[ 7] = 7;
                map[ 8] = 2;
                map[10] = 3;
                map[11] = 1;
                map[12] = 6;
                map[13] = 4;
                map[14] = 7;
                map[15] = 5;
                map[17] = 3;
                map[18] = 1;
                map[19] = 2;
                map[20] = 4;
                map[21] = 7;
                map[22] = 5;
                map[23] = 6;
                map[24] = 4;
                map[26] = 5;
                map[27] = 1;
                map[28] = 6;
                map[29] = 2;
                map[30] = 7;
                map[31] = 3;
                map[33] = 5;
                map[34] = 1;
                map[35] = 4;
                map[36] = 2;
                map[37] = 7;
                map[38] = 3;
                map[39] = 6;
                map[40] = 6;
                map[42] = 7;
                map[43] = 1;
                map[44] = 5;
                map[45] = 2;
                map[46] = 4;
                map[47] = 3;
                map[49] = 7;
                map[50] = 1;
                map[51] = 6;
                map[52] = 2;
                map[53] = 4;
                map[54] = 3;
                map[55] = 5;
                map[56] = 7;
                map[58] = 6;
                map[59] = 1;
                map[60] = 4;
                map[61] = 2;
                map[62] = 5;
                map[63] = 3;
                map[65] = 6;
                map[66] = 1;
                map[67] = 7;
                map[68] = 2;
                map[69] = 5;
                map[70] = 3;
                map[71] = 4;
                map[72] = 5;
                map[74] = 4;
                map[75] = 1;
                map[76] = 7;
                map[77] = 2;
                map[78] = 6;
                map[79] = 3;
                map[81] = 4;
                map[82] = 1;
                map[83] = 5;
                map[84] = 2;
                map[85] = 6;
                map[86] = 3;
                map[87] = 7;
                map[88] = 3;
                map[90] = 2;
                map[91] = 1;
                map[92] = 7;
                map[93] = 4;
                map[94] = 6;
                map[95] = 5;
                map[97] = 2;
                map[98] = 1;
                map[99] = 3;
                map[100] = 4;
                map[101] = 6;
                map[102] = 5;
                map[103] = 7;
                map[104] = 1;
                map[106] = 3;
                map[107] = 2;
                map[108] = 5;
                map[109] = 4;
                map[110] = 7;
                map[111] = 6;

                // For example, unitColorIndex 8 gives 2, 9 gives 0 because it is unassigned, and
                // 11 gives 1.
                return map[unitColorIndex];
            }
            //---------------------------

            //  Any other index
            //---------------------------
            default: {
                // The default block sits between cases 0 and 1, but Java matches labels regardless
                // of order. So 1 to 6 still reach their own tables, and this one takes every other
                // index, negatives and 7 upward included. Every block ends in return, so none
                // falls through into the next. This is table 0 with 0 changed to 7, 1 to 0 and 7
                // to 1. For example, map[14] is 7 in table 0 and 1 here, map[9] goes from 0 to 7,
                // and map[11] goes from 1 to 0, so it is left unassigned.
                final int map[] = new int[112];

                map[ 0] = 7;
                map[ 2] = 2;
                map[ 3] = 3;

                map[ 4] = 4;
                map[ 5] = 5;
                map[ 6] = 6;
                map[ 7] = 1;

                map[ 8] = 2;
                map[ 9] = 7;
                map[10] = 3;

                map[12] = 6;
                map[13] = 4;
                map[14] = 1;
                map[15] = 5;

                map[16] = 7;
                map[17] = 3;

                map[19] = 2;
                map[20] = 4;
                map[21] = 1;
                map[22] = 5;
                map[23] = 6;

                map[24] = 4;
                map[25] = 7;
                map[26] = 5;

                map[28] = 6;
                map[29] = 2;
                map[30] = 1;
                map[31] = 3;

                map[32] = 7;
                map[33] = 5;

                map[35] = 4;
                map[36] = 2;
                map[37] = 1;
                map[38] = 3;
                map[39] = 6;

                map[40] = 6;
                map[41] = 7;
                map[42] = 1;

                map[44] = 5;
                map[45] = 2;
                map[46] = 4;
                map[47] = 3;

                map[48] = 7;
                map[49] = 1;

                map[51] = 6;
                map[52] = 2;
                map[53] = 4;
                map[54] = 3;
                map[55] = 5;
                map[56] = 1;
                map[57] = 7;

                map[58] = 6;

                map[60] = 4;
                map[61] = 2;
                map[62] = 5;
                map[63] = 3;

                map[64] = 7;
                map[65] = 6;

                map[67] = 1;
                map[68] = 2;
                map[69] = 5;
                map[70] = 3;
                map[71] = 4;

                map[72] = 5;
                map[73] = 7;
                map[74] = 4;

                map[76] = 1;
                map[77] = 2;
                map[78] = 6;
                map[79] = 3;

                map[80] = 7;
                map[81] = 4;

                map[83] = 5;
                map[84] = 2;
                map[85] = 6;
                map[86] = 3;
                map[87] = 1;

                map[88] = 3;
                map[89] = 7;
                map[90] = 2;

                map[92] = 1;
                map[93] = 4;
                map[94] = 6;
                map[95] = 5;

                map[96] = 7;
                map[97] = 2;

                map[99] = 3;
                map[100] = 4;
                map[101] = 6;
                map[102] = 5;
                map[103] = 1;

                map[105] = 7;
                map[106] = 3;
                map[107] = 2;
                map[108] = 5;
                map[109] = 4;
                map[110] = 1;
                map[111] = 6;

                return map[unitColorIndex];
            }
            //---------------------------

            //  One [1]
            //---------------------------
            case 1: {
                // With k = 1 the relabelling is a plain swap of 0 and 1. map[0] and map[9] become
                // 1, while map[1] and map[11] become 0 and are left unassigned.
                final int map[] = new int[112];

                map[ 0] = 1;
                map[ 2] = 2;
                map[ 3] = 3;
                map[ 4] = 4;
                map[ 5] = 5;
                map[ 6] = 6;
                map[ 7] = 7;
                map[ 8] = 2;
                map[ 9] = 1;
                map[10] = 3;
                map[12] = 6;
                map[13] = 4;
                map[14] = 7;
                map[15] = 5;
                map[16] = 1;
                map[17] = 3;
                map[19] = 2;
                map[20] = 4;
                map[21] = 7;
                map[22] = 5;
                map[23] = 6;
                map[24] = 4;
                map[25] = 1;
                map[26] = 5;
                map[28] = 6;
                map[29] = 2;
                map[30] = 7;
                map[31] = 3;
                map[32] = 1;
                map[33] = 5;
                map[35] = 4;
                map[36] = 2;
                map[37] = 7;
                map[38] = 3;
                map[39] = 6;
                map[40] = 6;
                map[41] = 1;
                map[42] = 7;
                map[44] = 5;
                map[45] = 2;
                map[46] = 4;
                map[47] = 3;
                map[48] = 1;
                map[49] = 7;
                map[51] = 6;
                map[52] = 2;
                map[53] = 4;
                map[54] = 3;
                map[55] = 5;
                map[56] = 7;
                map[57] = 1;
                map[58] = 6;
                map[60] = 4;
                map[61] = 2;
                map[62] = 5;
                map[63] = 3;
                map[64] = 1;
                map[65] = 6;
                map[67] = 7;
                map[68] = 2;
                map[69] = 5;
                map[70] = 3;
                map[71] = 4;
                map[72] = 5;
                map[73] = 1;
                map[74] = 4;
                map[76] = 7;
                map[77] = 2;
                map[78] = 6;
                map[79] = 3;
                map[80] = 1;
                map[81] = 4;
                map[83] = 5;
                map[84] = 2;
                map[85] = 6;
                map[86] = 3;
                map[87] = 7;
                map[88] = 3;
                map[89] = 1;
                map[90] = 2;
                map[92] = 7;
                map[93] = 4;
                map[94] = 6;
                map[95] = 5;
                map[96] = 1;
                map[97] = 2;
                map[99] = 3;
                map[100] = 4;
                map[101] = 6;
                map[102] = 5;
                map[103] = 7;
                map[105] = 1;
                map[106] = 3;
                map[107] = 2;
                map[108] = 5;
                map[109] = 4;
                map[110] = 7;
                map[111] = 6;

                return map[unitColorIndex];
            }
            //---------------------------

            //  Two [2]
            //---------------------------
            case 2: {
                // This is table 0 with 0 changed to 2, 1 to 0 and 2 to 1. For example, map[8] goes
                // from 2 to 1, map[9] from 0 to 2, and map[11] from 1 to 0.
                final int map[] = new int[112];

                map[ 0] = 2;
                map[ 2] = 1;
                map[ 3] = 3;
                map[ 4] = 4;
                map[ 5] = 5;
                map[ 6] = 6;
                map[ 7] = 7;
                map[ 8] = 1;
                map[ 9] = 2;
                map[10] = 3;
                map[12] = 6;
                map[13] = 4;
                map[14] = 7;
                map[15] = 5;
                map[16] = 2;
                map[17] = 3;
                map[19] = 1;
                map[20] = 4;
                map[21] = 7;
                map[22] = 5;
                map[23] = 6;
                map[24] = 4;
                map[25] = 2;
                map[26] = 5;
                map[28] = 6;
                map[29] = 1;
                map[30] = 7;
                map[31] = 3;
                map[32] = 2;
                map[33] = 5;
                map[35] = 4;
                map[36] = 1;
                map[37] = 7;
                map[38] = 3;
                map[39] = 6;
                map[40] = 6;
                map[41] = 2;
                map[42] = 7;
                map[44] = 5;
                map[45] = 1;
                map[46] = 4;
                map[47] = 3;
                map[48] = 2;
                map[49] = 7;
                map[51] = 6;
                map[52] = 1;
                map[53] = 4;
                map[54] = 3;
                map[55] = 5;
                map[56] = 7;
                map[57] = 2;
                map[58] = 6;
                map[60] = 4;
                map[61] = 1;
                map[62] = 5;
                map[63] = 3;
                map[64] = 2;
                map[65] = 6;
                map[67] = 7;
                map[68] = 1;
                map[69] = 5;
                map[70] = 3;
                map[71] = 4;
                map[72] = 5;
                map[73] = 2;
                map[74] = 4;
                map[76] = 7;
                map[77] = 1;
                map[78] = 6;
                map[79] = 3;
                map[80] = 2;
                map[81] = 4;
                map[83] = 5;
                map[84] = 1;
                map[85] = 6;
                map[86] = 3;
                map[87] = 7;
                map[88] = 3;
                map[89] = 2;
                map[90] = 1;
                map[92] = 7;
                map[93] = 4;
                map[94] = 6;
                map[95] = 5;
                map[96] = 2;
                map[97] = 1;
                map[99] = 3;
                map[100] = 4;
                map[101] = 6;
                map[102] = 5;
                map[103] = 7;
                map[105] = 2;
                map[106] = 3;
                map[107] = 1;
                map[108] = 5;
                map[109] = 4;
                map[110] = 7;
                map[111] = 6;

                return map[unitColorIndex];
            }
            //---------------------------

            //  Three [3]
            //---------------------------
            case 3: {
                // This is table 0 with 0 changed to 3, 1 to 0 and 3 to 1. For example, map[88]
                // goes from 3 to 1 and map[89] from 0 to 3.
                final int map[] = new int[112];

                map[ 0] = 3;
                map[ 2] = 2;
                map[ 3] = 1;
                map[ 4] = 4;
                map[ 5] = 5;
                map[ 6] = 6;
                map[ 7] = 7;
                map[ 8] = 2;
                map[ 9] = 3;
                map[10] = 1;
                map[12] = 6;
                map[13] = 4;
                map[14] = 7;
                map[15] = 5;
                map[16] = 3;
                map[17] = 1;
                map[19] = 2;
                map[20] = 4;
                map[21] = 7;
                map[22] = 5;
                map[23] = 6;
                map[24] = 4;
                map[25] = 3;
                map[26] = 5;
                map[28] = 6;
                map[29] = 2;
                map[30] = 7;
                map[31] = 1;
                map[32] = 3;
                map[33] = 5;
                map[35] = 4;
                map[36] = 2;
                map[37] = 7;
                map[38] = 1;
                map[39] = 6;
                map[40] = 6;
                map[41] = 3;
                map[42] = 7;
                map[44] = 5;
                map[45] = 2;
                map[46] = 4;
                map[47] = 1;
                map[48] = 3;
                map[49] = 7;
                map[51] = 6;
                map[52] = 2;
                map[53] = 4;
                map[54] = 1;
                map[55] = 5;
                map[56] = 7;
                map[57] = 3;
                map[58] = 6;
                map[60] = 4;
                map[61] = 2;
                map[62] = 5;
                map[63] = 1;
                map[64] = 3;
                map[65] = 6;
                map[67] = 7;
                map[68] = 2;
                map[69] = 5;
                map[70] = 1;
                map[71] = 4;
                map[72] = 5;
                map[73] = 3;
                map[74] = 4;
                map[76] = 7;
                map[77] = 2;
                map[78] = 6;
                map[79] = 1;
                map[80] = 3;
                map[81] = 4;
                map[83] = 5;
                map[84] = 2;
                map[85] = 6;
                map[86] = 1;
                map[87] = 7;
                map[88] = 1;
                map[89] = 3;
                map[90] = 2;
                map[92] = 7;
                map[93] = 4;
                map[94] = 6;
                map[95] = 5;
                map[96] = 3;
                map[97] = 2;
                map[99] = 1;
                map[100] = 4;
                map[101] = 6;
                map[102] = 5;
                map[103] = 7;
                map[105] = 3;
                map[106] = 1;
                map[107] = 2;
                map[108] = 5;
                map[109] = 4;
                map[110] = 7;
                map[111] = 6;

                return map[unitColorIndex];
            }
            //---------------------------

            //  Four [4]
            //---------------------------
            case 4: {
                // This is table 0 with 0 changed to 4, 1 to 0 and 4 to 1. For example, map[74]
                // goes from 4 to 1 and map[73] from 0 to 4.
                final int map[] = new int[112];

                map[ 0] = 4;
                map[ 2] = 2;
                map[ 3] = 3;
                map[ 4] = 1;
                map[ 5] = 5;
                map[ 6] = 6;
                map[ 7] = 7;
                map[ 8] = 2;
                map[ 9] = 4;
                map[10] = 3;
                map[12] = 6;
                map[13] = 1;
                map[14] = 7;
                map[15] = 5;
                map[16] = 4;
                map[17] = 3;
                map[19] = 2;
                map[20] = 1;
                map[21] = 7;
                map[22] = 5;
                map[23] = 6;
                map[24] = 1;
                map[25] = 4;
                map[26] = 5;
                map[28] = 6;
                map[29] = 2;
                map[30] = 7;
                map[31] = 3;
                map[32] = 4;
                map[33] = 5;
                map[35] = 1;
                map[36] = 2;
                map[37] = 7;
                map[38] = 3;
                map[39] = 6;
                map[40] = 6;
                map[41] = 4;
                map[42] = 7;
                map[44] = 5;
                map[45] = 2;
                map[46] = 1;
                map[47] = 3;
                map[48] = 4;
                map[49] = 7;
                map[51] = 6;
                map[52] = 2;
                map[53] = 1;
                map[54] = 3;
                map[55] = 5;
                map[56] = 7;
                map[57] = 4;
                map[58] = 6;
                map[60] = 1;
                map[61] = 2;
                map[62] = 5;
                map[63] = 3;
                map[64] = 4;
                map[65] = 6;
                map[67] = 7;
                map[68] = 2;
                map[69] = 5;
                map[70] = 3;
                map[71] = 1;
                map[72] = 5;
                map[73] = 4;
                map[74] = 1;
                map[76] = 7;
                map[77] = 2;
                map[78] = 6;
                map[79] = 3;
                map[80] = 4;
                map[81] = 1;
                map[83] = 5;
                map[84] = 2;
                map[85] = 6;
                map[86] = 3;
                map[87] = 7;
                map[88] = 3;
                map[89] = 4;
                map[90] = 2;
                map[92] = 7;
                map[93] = 1;
                map[94] = 6;
                map[95] = 5;
                map[96] = 4;
                map[97] = 2;
                map[99] = 3;
                map[100] = 1;
                map[101] = 6;
                map[102] = 5;
                map[103] = 7;
                map[105] = 4;
                map[106] = 3;
                map[107] = 2;
                map[108] = 5;
                map[109] = 1;
                map[110] = 7;
                map[111] = 6;

                return map[unitColorIndex];
            }
            //---------------------------

            //  Five [5]
            //---------------------------
            case 5: {
                // This is table 0 with 0 changed to 5, 1 to 0 and 5 to 1. For example, map[72]
                // goes from 5 to 1 and map[73] from 0 to 5.
                final int map[] = new int[112];

                map[ 0] = 5;
                map[ 2] = 2;
                map[ 3] = 3;
                map[ 4] = 4;
                map[ 5] = 1;
                map[ 6] = 6;
                map[ 7] = 7;
                map[ 8] = 2;
                map[ 9] = 5;
                map[10] = 3;
                map[12] = 6;
                map[13] = 4;
                map[14] = 7;
                map[15] = 1;
                map[16] = 5;
                map[17] = 3;
                map[19] = 2;
                map[20] = 4;
                map[21] = 7;
                map[22] = 1;
                map[23] = 6;
                map[24] = 4;
                map[25] = 5;
                map[26] = 1;
                map[28] = 6;
                map[29] = 2;
                map[30] = 7;
                map[31] = 3;
                map[32] = 5;
                map[33] = 1;
                map[35] = 4;
                map[36] = 2;
                map[37] = 7;
                map[38] = 3;
                map[39] = 6;
                map[40] = 6;
                map[41] = 5;
                map[42] = 7;
                map[44] = 1;
                map[45] = 2;
                map[46] = 4;
                map[47] = 3;
                map[48] = 5;
                map[49] = 7;
                map[51] = 6;
                map[52] = 2;
                map[53] = 4;
                map[54] = 3;
                map[55] = 1;
                map[56] = 7;
                map[57] = 5;
                map[58] = 6;
                map[60] = 4;
                map[61] = 2;
                map[62] = 1;
                map[63] = 3;
                map[64] = 5;
                map[65] = 6;
                map[67] = 7;
                map[68] = 2;
                map[69] = 1;
                map[70] = 3;
                map[71] = 4;
                map[72] = 1;
                map[73] = 5;
                map[74] = 4;
                map[76] = 7;
                map[77] = 2;
                map[78] = 6;
                map[79] = 3;
                map[80] = 5;
                map[81] = 4;
                map[83] = 1;
                map[84] = 2;
                map[85] = 6;
                map[86] = 3;
                map[87] = 7;
                map[88] = 3;
                map[89] = 5;
                map[90] = 2;
                map[92] = 7;
                map[93] = 4;
                map[94] = 6;
                map[95] = 1;
                map[96] = 5;
                map[97] = 2;
                map[99] = 3;
                map[100] = 4;
                map[101] = 6;
                map[102] = 1;
                map[103] = 7;
                map[105] = 5;
                map[106] = 3;
                map[107] = 2;
                map[108] = 1;
                map[109] = 4;
                map[110] = 7;
                map[111] = 6;

                return map[unitColorIndex];
            }
            //---------------------------

            //  Six [6]
            //---------------------------
            case 6: {
                // This is table 0 with 0 changed to 6, 1 to 0 and 6 to 1. For example, map[40] and
                // map[111] go from 6 to 1, and map[41] from 0 to 6.
                final int map[] = new int[112];

                map[ 0] = 6;
                map[ 2] = 2;
                map[ 3] = 3;
                map[ 4] = 4;
                map[ 5] = 5;
                map[ 6] = 1;
                map[ 7] = 7;
                map[ 8] = 2;
                map[ 9] = 6;
                map[10] = 3;
                map[12] = 1;
                map[13] = 4;
                map[14] = 7;
                map[15] = 5;
                map[16] = 6;
                map[17] = 3;
                map[19] = 2;
                map[20] = 4;
                map[21] = 7;
                map[22] = 5;
                map[23] = 1;
                map[24] = 4;
                map[25] = 6;
                map[26] = 5;
                map[28] = 1;
                map[29] = 2;
                map[30] = 7;
                map[31] = 3;
                map[32] = 6;
                map[33] = 5;
                map[35] = 4;
                map[36] = 2;
                map[37] = 7;
                map[38] = 3;
                map[39] = 1;
                map[40] = 1;
                map[41] = 6;
                map[42] = 7;
                map[44] = 5;
                map[45] = 2;
                map[46] = 4;
                map[47] = 3;
                map[48] = 6;
                map[49] = 7;
                map[51] = 1;
                map[52] = 2;
                map[53] = 4;
                map[54] = 3;
                map[55] = 5;
                map[56] = 7;
                map[57] = 6;
                map[58] = 1;
                map[60] = 4;
                map[61] = 2;
                map[62] = 5;
                map[63] = 3;
                map[64] = 6;
                map[65] = 1;
                map[67] = 7;
                map[68] = 2;
                map[69] = 5;
                map[70] = 3;
                map[71] = 4;
                map[72] = 5;
                map[73] = 6;
                map[74] = 4;
                map[76] = 7;
                map[77] = 2;
                map[78] = 1;
                map[79] = 3;
                map[80] = 6;
                map[81] = 4;
                map[83] = 5;
                map[84] = 2;
                map[85] = 1;
                map[86] = 3;
                map[87] = 7;
                map[88] = 3;
                map[89] = 6;
                map[90] = 2;
                map[92] = 7;
                map[93] = 4;
                map[94] = 1;
                map[95] = 5;
                map[96] = 6;
                map[97] = 2;
                map[99] = 3;
                map[100] = 4;
                map[101] = 1;
                map[102] = 5;
                map[103] = 7;
                map[105] = 6;
                map[106] = 3;
                map[107] = 2;
                map[108] = 5;
                map[109] = 4;
                map[110] = 7;
                map[111] = 1;

                return map[unitColorIndex];
            }
            //---------------------------

        }
    }
}
