/*
 * Converts between Unicode code points and GB18030 byte sequences of one, two or four bytes. ASCII
 * passes through as one byte. Four-byte sequences are turned into a linear number by toInt and
 * fromInt, and the static ranges table maps runs of that number onto runs of code points. Two-byte
 * sequences come from a text resource that is parsed once, on first need, into per-lead-byte Plane
 * arrays for decoding and a code-point-indexed table for encoding. The volatile cp_to_bytes field
 * marks that load as complete, so both directions call ensurePlanesRead before touching planes or
 * cp_to_bytes.
 */
package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

import com.ibm.rational.ttt.common.protocols.ui.encodings.IByteProvider;
import com.ibm.rational.ttt.common.protocols.ui.encodings.ICharacterEncoding;

import java.io.IOException;
import java.io.InputStream;

public class GB18030Encoding implements ICharacterEncoding {

    
    /**
     * Serves both as the reported name and as the only string isIANANameOrAlias accepts.
     */
    public static final String IANA_NAME = "GB18030"; //$NON-NLS-1$
    
    /***
     * Name of the encoding registered at the IANA
     */
    @Override
    public String getIANAName() {
        
        return IANA_NAME;
    }
    

    /***
     * User visible name of the encoding
     */
    @Override
    public String getPublicName() {
        
        return ZMSGENC.PEN_GB18030; 
    }
    
    
    /***
     * Checks if 's' is the IANA name or an alias
     */
    @Override
    public boolean isIANANameOrAlias(String s) {
        
        // Exact, case-sensitive match; since getIANAAliases reports none, any other spelling
        // returns false.
        return IANA_NAME.equals(s);
    }

    
    /***
     * Aliases of the encoding
     */
    @Override
    public String[] getIANAAliases() {
        
        // Returns null, not an empty array, so callers must check for null before iterating.
        return null;
    }    
    

    /***
     * Big endian
     */
    @Override
    public boolean isBE() {
        
        // The encoding is byte-oriented, so it reports neither byte order here nor in isLE.
        return false;
    }
    

    /***
     * Little endian
     */
    @Override
    public boolean isLE() {
        
        return false;
    }
    
    
    @Override
    public boolean isVariableLengthEncoding() {
        // A character takes one, two or four bytes, as the branches of decode show.
        return true;
    }
    
    
    @Override
    public int minByteByCodepoint() {
        // ASCII code points 0 to 0x7F encode as a single byte, which is the shortest form.
        return 1;
    }
    
    
    /***
     * Family id, or null if this is not a family
     */
    @Override
    public String getFamilyId() {
        return null;
    }


    /***
     * Family public name, or null if not supported
     */
    @Override
    public String getFamilyPublicName() {
        return null;
    }


    /***
     * Indicates if 'this' is the leader of the family
     */
    @Override
    public boolean isFamilyLeader() {
        return false;
    }
    
    
    /**
     * Maps the Unicode run u_first..u_last onto the linear four-byte numbers i_first..i_last,
     * which have the same length, so a value converts by adding its offset from one start to the
     * other.
     */
    private static class URange {
        int u_first;
        int i_first;
        int u_last;
        int i_last;
        
        public URange(int upfirst, int ipfirst, int uplast, int iplast) {
            this.u_first = upfirst;
            this.u_last = uplast;
            this.i_first = ipfirst;
            this.i_last = iplast;
        }

        /**
         * Single-code-point range whose Unicode and linear ends coincide.
         */
        public URange(int up, int ip) {
            this.u_first = up;
            this.u_last = up;
            this.i_first = ip;
            this.i_last = ip;
        }
    };
        

    /**
     * Must stay sorted ascending by u_first because getRangeFor bisects it. The first entry maps
     * U+0080 to 1687218, which is toInt of 0x81 0x30 0x81 0x30. The last maps U+10000..U+10FFFF
     * starting at 1876218, which is toInt of 0x90 0x30 0x81 0x30. Code points in the gaps, such as
     * 164, belong to no range and are encoded through cp_to_bytes instead.
     */
    private static URange[] ranges = new URange[] {
        //u_first  i_first  u_last  i_last
        new URange(128, 1687218, 163, 1687253),
        new URange(165, 1687254, 166, 1687255),
        new URange(169, 1687256, 175, 1687262),
        new URange(178, 1687263, 182, 1687267),
        new URange(184, 1687268, 214, 1687298),
        new URange(216, 1687299, 223, 1687306),
        new URange(226, 1687307, 231, 1687312),
        new URange(235, 1687313),
        new URange(238, 1687314, 241, 1687317),
        new URange(244, 1687318, 246, 1687320),
        new URange(248, 1687321),
        new URange(251, 1687322),
        new URange(253, 1687323, 256, 1687326),
        new URange(258, 1687327, 274, 1687343),
        new URange(276, 1687344, 282, 1687350),
        new URange(284, 1687351, 298, 1687365),
        new URange(300, 1687366, 323, 1687389),
        new URange(325, 1687390, 327, 1687392),
        new URange(329, 1687393, 332, 1687396),
        new URange(334, 1687397, 362, 1687425),
        new URange(364, 1687426, 461, 1687523),
        new URange(463, 1687524),
        new URange(465, 1687525),
        new URange(467, 1687526),
        new URange(469, 1687527),
        new URange(471, 1687528),
        new URange(473, 1687529),
        new URange(475, 1687530),
        new URange(477, 1687531, 504, 1687558),
        new URange(506, 1687559, 592, 1687645),
        new URange(594, 1687646, 608, 1687660),
        new URange(610, 1687661, 710, 1687761),
        new URange(712, 1687762),
        new URange(716, 1687763, 728, 1687775),
        new URange(730, 1687776, 912, 1687958),
        new URange(930, 1687959),
        new URange(938, 1687960, 944, 1687966),
        new URange(962, 1687967),
        new URange(970, 1687968, 1024, 1688022),
        new URange(1026, 1688023, 1039, 1688036),
        new URange(1104, 1688037),
        new URange(1106, 1688038, 8207, 1695139),
        new URange(8209, 1695140, 8210, 1695141),
        new URange(8215, 1695142),
        new URange(8218, 1695143, 8219, 1695144),
        new URange(8222, 1695145, 8228, 1695151),
        new URange(8231, 1695152, 8239, 1695160),
        new URange(8241, 1695161),
        new URange(8244, 1695162),
        new URange(8246, 1695163, 8250, 1695167),
        new URange(8252, 1695168, 8363, 1695279),
        new URange(8365, 1695280, 8450, 1695365),
        new URange(8452, 1695366),
        new URange(8454, 1695367, 8456, 1695369),
        new URange(8458, 1695370, 8469, 1695381),
        new URange(8471, 1695382, 8480, 1695391),
        new URange(8482, 1695392, 8543, 1695453),
        new URange(8556, 1695454, 8559, 1695457),
        new URange(8570, 1695458, 8591, 1695479),
        new URange(8596, 1695480, 8597, 1695481),
        new URange(8602, 1695482, 8711, 1695591),
        new URange(8713, 1695592, 8718, 1695597),
        new URange(8720, 1695598),
        new URange(8722, 1695599, 8724, 1695601),
        new URange(8726, 1695602, 8729, 1695605),
        new URange(8731, 1695606, 8732, 1695607),
        new URange(8737, 1695608, 8738, 1695609),
        new URange(8740, 1695610),
        new URange(8742, 1695611),
        new URange(8748, 1695612, 8749, 1695613),
        new URange(8751, 1695614, 8755, 1695618),
        new URange(8760, 1695619, 8764, 1695623),
        new URange(8766, 1695624, 8775, 1695633),
        new URange(8777, 1695634, 8779, 1695636),
        new URange(8781, 1695637, 8785, 1695641),
        new URange(8787, 1695642, 8799, 1695654),
        new URange(8802, 1695655, 8803, 1695656),
        new URange(8808, 1695657, 8813, 1695662),
        new URange(8816, 1695663, 8852, 1695699),
        new URange(8854, 1695700, 8856, 1695702),
        new URange(8858, 1695703, 8868, 1695713),
        new URange(8870, 1695714, 8894, 1695738),
        new URange(8896, 1695739, 8977, 1695820),
        new URange(8979, 1695821, 9311, 1696153),
        new URange(9322, 1696154, 9331, 1696163),
        new URange(9372, 1696164, 9471, 1696263),
        new URange(9548, 1696264, 9551, 1696267),
        new URange(9588, 1696268, 9600, 1696280),
        new URange(9616, 1696281, 9618, 1696283),
        new URange(9622, 1696284, 9631, 1696293),
        new URange(9634, 1696294, 9649, 1696309),
        new URange(9652, 1696310, 9659, 1696317),
        new URange(9662, 1696318, 9669, 1696325),
        new URange(9672, 1696326, 9674, 1696328),
        new URange(9676, 1696329, 9677, 1696330),
        new URange(9680, 1696331, 9697, 1696348),
        new URange(9702, 1696349, 9732, 1696379),
        new URange(9735, 1696380, 9736, 1696381),
        new URange(9738, 1696382, 9791, 1696435),
        new URange(9793, 1696436),
        new URange(9795, 1696437, 11904, 1698546),
        new URange(11906, 1698547, 11907, 1698548),
        new URange(11909, 1698549, 11911, 1698551),
        new URange(11913, 1698552, 11914, 1698553),
        new URange(11917, 1698554, 11926, 1698563),
        new URange(11928, 1698564, 11942, 1698578),
        new URange(11944, 1698579, 11945, 1698580),
        new URange(11947, 1698581, 11949, 1698583),
        new URange(11951, 1698584, 11954, 1698587),
        new URange(11956, 1698588, 11957, 1698589),
        new URange(11960, 1698590, 11962, 1698592),
        new URange(11964, 1698593, 11977, 1698606),
        new URange(11979, 1698607, 12271, 1698899),
        new URange(12284, 1698900, 12287, 1698903),
        new URange(12292, 1698904),
        new URange(12312, 1698905, 12316, 1698909),
        new URange(12319, 1698910, 12320, 1698911),
        new URange(12330, 1698912, 12349, 1698931),
        new URange(12351, 1698932, 12352, 1698933),
        new URange(12436, 1698934, 12442, 1698940),
        new URange(12447, 1698941, 12448, 1698942),
        new URange(12535, 1698943, 12539, 1698947),
        new URange(12543, 1698948, 12548, 1698953),
        new URange(12586, 1698954, 12831, 1699199),
        new URange(12842, 1699200, 12848, 1699206),
        new URange(12850, 1699207, 12962, 1699319),
        new URange(12964, 1699320, 13197, 1699553),
        new URange(13200, 1699554, 13211, 1699565),
        new URange(13215, 1699566, 13216, 1699567),
        new URange(13218, 1699568, 13251, 1699601),
        new URange(13253, 1699602, 13261, 1699610),
        new URange(13263, 1699611, 13264, 1699612),
        new URange(13267, 1699613, 13268, 1699614),
        new URange(13270, 1699615, 13382, 1699727),
        new URange(13384, 1699728, 13426, 1699770),
        new URange(13428, 1699771, 13725, 1700068),
        new URange(13727, 1700069, 13837, 1700179),
        new URange(13839, 1700180, 13849, 1700190),
        new URange(13851, 1700191, 14615, 1700955),
        new URange(14617, 1700956, 14701, 1701040),
        new URange(14703, 1701041, 14798, 1701136),
        new URange(14801, 1701137, 14814, 1701150),
        new URange(14816, 1701151, 14962, 1701297),
        new URange(14964, 1701298, 15181, 1701515),
        new URange(15183, 1701516, 15469, 1701802),
        new URange(15471, 1701803, 15583, 1701915),
        new URange(15585, 1701916, 16469, 1702800),
        new URange(16471, 1702801, 16734, 1703064),
        new URange(16736, 1703065, 17206, 1703535),
        new URange(17208, 1703536, 17323, 1703651),
        new URange(17325, 1703652, 17328, 1703655),
        new URange(17330, 1703656, 17372, 1703698),
        new URange(17374, 1703699, 17621, 1703946),
        new URange(17623, 1703947, 17995, 1704319),
        new URange(17997, 1704320, 18016, 1704339),
        new URange(18018, 1704340, 18210, 1704532),
        new URange(18212, 1704533, 18216, 1704537),
        new URange(18218, 1704538, 18299, 1704619),
        new URange(18301, 1704620, 18316, 1704635),
        new URange(18318, 1704636, 18758, 1705076),
        new URange(18760, 1705077, 18809, 1705126),
        new URange(18811, 1705127, 18812, 1705128),
        new URange(18814, 1705129, 18817, 1705132),
        new URange(18820, 1705133),
        new URange(18823, 1705134, 18842, 1705153),
        new URange(18844, 1705154, 18846, 1705156),
        new URange(18848, 1705157, 18869, 1705178),
        new URange(18872, 1705179, 19574, 1705881),
        new URange(19576, 1705882, 19614, 1705920),
        new URange(19620, 1705921, 19730, 1706031),
        new URange(19738, 1706032, 19885, 1706179),
        new URange(19887, 1706180, 19967, 1706260),
        new URange(40870, 1706261, 55295, 1720686),
        new URange(59244, 1720687),
        new URange(59336, 1720688),
        new URange(59367, 1720689, 59379, 1720701),
        new URange(59413, 1720702),
        new URange(59417, 1720703, 59421, 1720707),
        new URange(59423, 1720708, 59429, 1720714),
        new URange(59431, 1720715, 59434, 1720718),
        new URange(59437, 1720719, 59440, 1720722),
        new URange(59443, 1720723, 59450, 1720730),
        new URange(59452, 1720731, 59458, 1720737),
        new URange(59460, 1720738, 59475, 1720753),
        new URange(59478, 1720754, 59491, 1720767),
        new URange(59493, 1720768, 63787, 1725062),
        new URange(63789, 1725063, 63864, 1725138),
        new URange(63866, 1725139, 63892, 1725165),
        new URange(63894, 1725166, 63974, 1725246),
        new URange(63976, 1725247, 63984, 1725255),
        new URange(63986, 1725256, 64011, 1725281),
        new URange(64016, 1725282),
        new URange(64018, 1725283),
        new URange(64021, 1725284, 64023, 1725286),
        new URange(64025, 1725287, 64030, 1725292),
        new URange(64034, 1725293),
        new URange(64037, 1725294, 64038, 1725295),
        new URange(64042, 1725296, 65071, 1726325),
        new URange(65074, 1726326),
        new URange(65093, 1726327, 65096, 1726330),
        new URange(65107, 1726331),
        new URange(65112, 1726332),
        new URange(65127, 1726333),
        new URange(65132, 1726334, 65280, 1726482),
        new URange(65375, 1726483, 65503, 1726611),
        new URange(65510, 1726612, 65535, 1726637),
        new URange(65536, 1876218, 1114111, 2924793)};
    
    
    /**
     * One slot per lead byte 0x81..0xFE at index lead minus 0x81; a null slot means that lead byte
     * has no two-byte entries. Filled only by readGB18030_2000_to_Unicode_table.
     */
    private static Plane[] planes = null;
    
    
    /**
     * Non-null only after the resource is fully parsed, so it doubles as the loaded flag that
     * ensurePlanesRead tests without locking.
     */
    private static volatile CodepointToBytes cp_to_bytes = null;

    
    /***
     * Decodes a character from 'bytes'.
     * Returns -1 if there is nothing more to read or if the
     * sequence is not valid.
     */
    @Override
    public int decode(IByteProvider bytes) {
        
        // Each return of -1 leaves the bytes read so far consumed, because this method never steps
        // back.
        if (!bytes.canRead()) {
            return -1;
        }
        
        int b0 = bytes.read() & 0xff;
        
        // After the mask b0 cannot be negative, so only the upper bound matters: bytes up to 0x7F
        // are ASCII and decode to themselves.
        if (b0 >= 0 && b0 <= 0x7f) {
            return b0;
        }
        // 0xFF never starts a multi-byte sequence; 0x80 passes here but is rejected later by both
        // the plane bounds check and the range search.
        if (b0 == 0xff) {
            return -1;
        }
        if (!bytes.canRead()) {
            return -1;
        }
        
        int b1 = bytes.read() & 0xff;
        
        // A second byte below 0x30, or equal to 0x7F or 0xFF, is valid in neither two-byte nor
        // four-byte form.
        if (b1 < 0x30 || b1 == 0x7f || b1 == 0xff) {
            return -1;
        }

        // Since b1 < 0x30 was already rejected, this tests for b1 above 0x39: a digit 0x30..0x39
        // in second position marks a four-byte sequence, anything else a two-byte one.
        if (b1 < 0x30 || b1 > 0x39) {
            // two-byte sequence
            
            ensurePlanesRead();
            
            // Lead bytes outside 0x81..0x81+planes.length-1 have no plane; with 0x7E planes that
            // admits 0x81..0xFE.
            if (b0 < 0x81 || b0 >= 0x81+planes.length) {
                return -1;
            }
            Plane p = planes[b0 - 0x81];
            if (p == null) {
                return -1;
            }
            
            // Index is the trail byte's distance from the plane's first trail byte; for example,
            // if the plane starts at 0x8140, trail 0x41 gives index 1.
            int icp = b1 - (p.first & 0xff);
            if (icp < 0 || icp >= p.codepoints.length) {
                return -1;
            }
            
            // Masking keeps the char value as an unsigned code point in 0..0xFFFF.
            int cp = p.codepoints[icp] & 0xffff;
            return cp;
        }
        
        // four byte sequence
        
        if (!bytes.canRead()) {
            return -1;
        }
        // The third byte must be 0x81..0xFE, the same range fromInt produces for b[2].
        int b2 = bytes.read() & 0xff;
        if (b2 < 0x81 || b2 == 0xff) {
            // malformatted sequence
            return -1;
        }
        if (!bytes.canRead()) {
            return -1;
        }
        
        // The fourth byte must be a digit 0x30..0x39, matching b[3] in fromInt.
        int b3 = bytes.read() & 0xff;
        if (b3 < 0x30 || b3 > 0x39) {
            // malformatted sequence
            return -1;
        }
        
        // run through the intervals
        int cp = toInt((byte)b0, (byte)b1, (byte)b2, (byte)b3);
        
        // cp now holds the linear toInt number, not a code point, until the range offset below
        // converts it.
        URange range = null;
        
        int ir;
        // Linear scan over i_first..i_last, because this direction searches by linear number while
        // getRangeFor bisects by code point.
        for(ir=0; ir<ranges.length; ir++) {
            if (ranges[ir].i_first <= cp && cp <= ranges[ir].i_last) {
                range = ranges[ir];
                break;
            }
        }
        
        if (range == null) {
            // invalid code-point
            return -1;
        }
        
        // Example: 0x81 0x30 0x84 0x36 gives 1687254, which falls in the range starting at 1687254
        // for U+00A5, so the offset 0 plus u_first yields 165.
        cp = cp - range.i_first;
        
        cp += range.u_first;
        
        return cp;
    }    
    
    
    /**
     * Binary search over ranges by code point. It assumes the entries at i_first and i_last were
     * already tested and do not match, which encode ensures for the first call by checking both
     * ends before calling. Returns null when no range contains codePoint.
     */
    private URange getRangeFor(int codePoint, int i_first, int i_last) {
        
        // Midpoint of the open interval; when i_last is i_first+1 it equals i_first and the checks
        // below end the search.
        int im = (i_first + i_last) / 2;
        
        URange r = ranges[im];
        
        if (codePoint < r.u_first) {
            // No untested index remains between i_first and im, so the code point lies in a gap
            // between ranges.
            if (im <= i_first+1) {
                // no interval found
                return null;
            }
            return getRangeFor(codePoint, i_first, im);
        }
        // Symmetric end test: nothing is left strictly between im and i_last.
        if (codePoint > r.u_last) {
            if (im >= i_last - 1) {
                // no interval found
                return null;
            }
            return getRangeFor(codePoint, im, i_last);
        }
        return r;
    }
    
    
    /***
     * Encodes the character 'codePoint' and returns the bytes
     */
    @Override
    public byte[] encode(int codePoint) {
        
        // ASCII is a single identical byte and needs neither the ranges nor the loaded table.
        if (codePoint >= 0 && codePoint <= 0x7f) {
            return new byte[] {(byte)codePoint };
        }
        
        URange range;
        
        // a few optimizations
        range = ranges[ranges.length-1];

        // Checking the supplementary range first answers every code point from 0x10000 up at once;
        // the empty branch just keeps that range.
        if (range.u_first <= codePoint && codePoint <= range.u_last) {
            
        }
        else {
            // The first range is tested next because getRangeFor treats index 0 as already
            // excluded.
            range = ranges[0];
            if (range.u_first <= codePoint && codePoint <= range.u_last) {
                
            }
            else {
                // Both end entries are now known not to match, which is the precondition
                // getRangeFor needs.
                range = getRangeFor(codePoint, 0, ranges.length-1);
            }
        }
        
        if (range != null) {
            // Example: U+00A5 lies in the range starting at 165 with linear start 1687254, so the
            // value becomes 1687254 and fromInt gives 0x81 0x30 0x84 0x36.
            codePoint -= range.u_first;
            codePoint += range.i_first;
            
            byte[] b = fromInt(codePoint);

            return b;
        }
        
        // No range holds the code point, so it is a two-byte character or unmapped; the lookup
        // table exists only after the resource is loaded.
        ensurePlanesRead();
        
        byte[] data = cp_to_bytes.getBytes(codePoint);
        return data;
    }    
    
    
    /**
     * Mixed-radix number with digit sizes 10, 126 and 10, so bytes that differ only in the last
     * place differ by 1. Example: 0x81 0x30 0x81 0x30 gives 12600*129 + 1260*48 + 10*129 + 48 =
     * 1687218.
     */
    private static int toInt(byte b0, byte b1, byte b2, byte b3) {
        return 0xa*0x7e*0xa*(b0&0xff) 
                    + 0xa*0x7e*(b1&0xff) 
                    + 0xa*(b2&0xff) 
                    + (b3&0xff);
    }
    
    
    /**
     * Inverse of toInt for numbers at or above 0x19BEB2, which equals 1687218 = toInt(0x81, 0x30,
     * 0x81, 0x30). Each step peels one digit from the lowest place up. Example: 1687219 leaves x =
     * 1, giving b3 = 0x31 and the rest 0x81 0x30 0x81, so 0x81 0x30 0x81 0x31.
     */
    private static byte[] fromInt(int intValue) {
        byte[] b = new byte[4];
        int x = intValue;
        // Subtracting the base makes the digit arithmetic start from the lowest sequence; the byte
        // offsets 0x30 and 0x81 are added back per digit.
        x -= 0x19beb2;
        b[3] = (byte)(x % 0xa + 0x30);
        x /= 0xa;
        b[2] = (byte)(x % 0x7e + 0x81);
        x /= 0x7e;
        b[1] = (byte)(x % 0xa + 0x30);
        x /= 0xa;
        b[0] = (byte)(x + 0x81);
        return b;
    }
    
    
    /**
     * Two-byte mappings for one lead byte. plane is the lead byte, first and last are the lowest
     * and latest full two-byte values stored, and codepoints is indexed by the distance from
     * first. monotonic, cp_min and cp_max record whether code points rose with each stored entry
     * and their bounds.
     */
    private static class Plane {
        int plane;
        int first;
        int last;
        boolean monotonic;
        char[] codepoints;
        char cp_min;
        char cp_max;
        
        /**
         * A plane starts out monotonic; the loader clears that flag as soon as one code point
         * fails to exceed the previous one.
         */
        public Plane(int number) {
            this.plane = number;
            this.monotonic = true;
        }
    }
    
    
    /**
     * Fast path without locking; the synchronized loader checks cp_to_bytes again, so concurrent
     * first calls parse the resource only once.
     */
    private void ensurePlanesRead() {
        if (cp_to_bytes == null) {
            readGB18030_2000_to_Unicode_table();
        }
    }
    
    
    /**
     * Accepts only uppercase A-F, so lowercase hex in the resource is treated as an ordinary
     * character.
     */
    private static boolean isHexDigit(char c) {
        if ((c >= '0' && c <= '9') || (c>='A' && c<='F')) {
            return true;
        }
        else {
            return false;
        }
    }
    
    
    /**
     * Valid only for characters isHexDigit accepts; any other input yields a meaningless value.
     */
    private static int hex(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        else {
            return 10 + c - 'A';
        }
    }
    
    
    /**
     * Parses the mapping resource line by line with a character state machine. A line is used when
     * it starts with a hex value introduced by 'x', followed by whitespace, then a '+' and a hex
     * code point. Each pair is stored in the encode table and in the Plane for its lead byte, and
     * lines can end in a '#' comment.
     */
    private static synchronized void readGB18030_2000_to_Unicode_table() {
        if (cp_to_bytes != null) {
            return;
        }
        
        // Loaded relative to this class's package; a missing resource would make is null and fail
        // at the first read.
        InputStream is = GB18030Encoding.class.getResourceAsStream("gb18030_2000_to_unicode.txt"); //$NON-NLS-1$
        
        // a simple finite state automaton
        
        byte[] buf = new byte[8192];
        int nr;
        
        // 0: start of line, 1: reading gbk code, 2: waiting for '+',
        // 3: reading code point, 4: skipping to end of line
        int st = 0;
            
        int curr_gbk_value = 0;
        int curr_cp_value = 0;
        Plane curr_plane = null;
        
        // Scratch array for the plane being built, one slot per possible trail byte; it is trimmed
        // or handed over when the plane is finished.
        char[] cps = new char[256];
        // Highest index written in cps so far, or -1 for an empty plane; it sets the trimmed
        // length and is the previous entry for the monotonic test.
        int w_cps_x = -1;
        
        // planes is assigned before it is filled; ensurePlanesRead waits for cp_to_bytes, which
        // is set only after planes is complete.
        planes = new Plane[0x7e];
        
        // Indexed by code point and holding the two-byte value, with -1 marking a code point that
        // has no entry.
        short[] cp2bytes = new short[(0x1 << 16) - 1];
        for(int i=0; i<cp2bytes.length; i++) {
            cp2bytes[i] = -1;
        }
        
        // Counts newlines only so the duplicate-plane error can say where it happened.
        int line = 1;
        
        try {
            while(true) {
                nr = is.read(buf);
                // End of stream: the last plane is never closed by a lead-byte change, so it is
                // trimmed and stored here.
                if (nr < 0) {
                    // finish the last plane
                    if (w_cps_x < 0xff) {
                        char[] ncps = new char[w_cps_x+1];
                        System.arraycopy(cps, 0, ncps, 0, w_cps_x+1);
                        curr_plane.codepoints = ncps;
                    }
                    else {
                        curr_plane.codepoints = cps;
                        cps = new char[256];
                    }
                    
                    // Duplicate slots are an Error, so the resource must list each lead byte in
                    // one contiguous block.
                    int ip = curr_plane.plane - 0x81;
                    if (planes[ip] != null) {
                        throw new Error("Plane 0x" + Integer.toHexString(curr_plane.plane) + " already defined"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    planes[ip] = curr_plane;
                    break;
                }
                for(int i=0; i<nr; i++) {
                    
                    // Each byte is taken as one character, so the resource is read as single-byte
                    // text.
                    char c = (char)buf[i];
                    
                    boolean hd = isHexDigit(c);
                    
                    // The first non-hex character after the code point, which may be whitespace,
                    // '#' or the newline, completes the pair and commits it before the character's
                    // own handling below.
                    if (st == 3 && !hd) {
                        // find plane
                        
                        cp2bytes[curr_cp_value] = (short)curr_gbk_value;
                        
                        // The high byte of the two-byte value is the lead byte, which selects the
                        // plane.
                        int plane = curr_gbk_value >> 8;
                        
                        // store the codepoint value
                        if (curr_plane == null || curr_plane.plane != plane) {
                            
                            // A lead-byte change closes the previous plane; trimming to w_cps_x+1
                            // keeps codepoints.length equal to the highest stored index plus one,
                            // which decode uses as its bound.
                            if (curr_plane != null) {
                                
                                // now we finished the current plane
                                if (w_cps_x < 0xff) {
                                    char[] ncps = new char[w_cps_x+1];
                                    System.arraycopy(cps, 0, ncps, 0, w_cps_x+1);
                                    curr_plane.codepoints = ncps;
                                }
                                else {
                                    curr_plane.codepoints = cps;
                                }
                                
                                cps = new char[256];
                                w_cps_x = -1;
                                
                                // Same duplicate rule as at end of stream, reported with the
                                // current line.
                                int ip = curr_plane.plane - 0x81;
                                if (planes[ip] != null) {
                                    throw new Error(line + ": Plane 0x" + Integer.toHexString(curr_plane.plane) + " already defined"); //$NON-NLS-1$ //$NON-NLS-2$
                                }
                                planes[ip] = curr_plane;
                            }
                            
                            // first is the first value seen for this lead byte, so later entries
                            // in the plane must not come before it or their index would be
                            // negative.
                            curr_plane = new Plane(plane);
                            curr_plane.last = curr_gbk_value;
                            curr_plane.first = curr_gbk_value;
                        }
                        
                        // do store the current value
                        
                        int idx = curr_gbk_value - curr_plane.first;
                        // Example: with first 0x8140, value 0x8145 is stored at index 5; skipped
                        // trail bytes leave zero chars in between.
                        cps[idx] = (char)(curr_cp_value & 0xffff);

                        // The comparison is with the entry at the highest index so far, so
                        // monotonic stays true only while the entries listed so far rise in code
                        // point.
                        if (w_cps_x >= 0) {
                            if (curr_plane.monotonic) {
                                curr_plane.monotonic = cps[idx] > cps[w_cps_x];
                            }
                            // While monotonic, the newest code point is the maximum and cp_min
                            // stays at the first one.
                            if (curr_plane.monotonic) {
                                curr_plane.cp_max = cps[idx];
                            }
                            else {
                                curr_plane.cp_min = (char)Math.min(curr_plane.cp_min, cps[idx]);
                                curr_plane.cp_max = (char)Math.max(curr_plane.cp_max, cps[idx]);
                            }
                        }
                        else {
                            curr_plane.cp_min = curr_plane.cp_max = cps[idx];
                        }
                        
                        // Math.max keeps the highest index even if an entry comes in at a lower
                        // index.
                        w_cps_x = Math.max(w_cps_x, idx);
                        
                        curr_plane.last = curr_gbk_value;
                        
                        // Ignore the rest of the line once its pair is stored.
                        st = 4;
                    }
                    
                    // Newline resets both accumulators, so a line without a complete pair leaves
                    // nothing behind.
                    if (c == '\n') {
                        st = 0;
                        curr_gbk_value = curr_cp_value = 0;
                        ++line;
                    }
                    else if (st == 4) {
                        // running until eol
                    }
                    else if (c == '#') {
                        // '#' starts a comment unless a code point was just completed by it above.
                        st = 4;
                    }
                    else if (c == 'x') {
                        // 'x' only begins the two-byte value at line start; the '0' of a leading
                        // "0x" is ignored because hex digits count only in states 1 and 3.
                        if (st == 0) {
                            st = 1;
                        }
                        else {
                            st = 4;
                        }
                    }
                    else if (c == '+') {
                        // '+' is accepted only after the separator, and it starts the code point.
                        if (st == 2) {
                            st = 3;
                        }
                        else {
                            st = 4;
                        }
                    }
                    else if (hd) {
                        // search the gbk code
                        if (st == 1) {
                            // Accumulate the two-byte value one hex digit at a time.
                            curr_gbk_value = 0x10*curr_gbk_value + hex(c);
                        }
                        // -- or search the code point
                        else if (st == 3) {
                            // Accumulate the code point the same way; a value over 0xFFFF would
                            // fall outside cp2bytes.
                            curr_cp_value = 0x10*curr_cp_value + hex(c);
                        }
                    }
                    // -- or seeing the separator, decide next action
                    // after having read gbk code
                    else if (c == ' ' || c == '\t') {
                        // Whitespace ends the two-byte value. Values below 0x8140 are one-byte
                        // codes that decode already handles, so their lines are skipped.
                        if (st == 1) {
                            if (curr_gbk_value < 0x8140) {
                                st = 4;
                            }
                            else {
                                st = 2;
                            }
                        }
                    }
                }
            }
        }
        catch(IOException e) {
            // Wrapped in an Error with the original stack trace, because the load runs inside
            // encode and decode, which declare no checked exceptions.
            Error x = new Error(e);
            x.setStackTrace(e.getStackTrace());
            throw x;
        }
        finally {
            // Closed on every path, including the Error throws for duplicate planes.
            if (is != null) {
                try {
                    is.close();
                }
                catch(IOException e) {
                    // ignored
                }
            }
        }
        
        // Assigned last so that when the volatile write makes cp_to_bytes visible, planes is
        // already complete.
        cp_to_bytes = new CodepointToBytes(cp2bytes, 0x80, 500);
    }
}
