/*
 * Holds fixed tables of int ids, grouped into named arrays, plus int constants that give positions
 * inside some of those arrays. Nothing here computes anything. A caller picks an array and reads
 * one element, using either a matching index constant or a literal position, so the only link
 * between the two kinds of member is that each constant's value must equal the position of the id
 * it is meant to reach. The same id often sits at different positions in different arrays, so each
 * constant only makes sense with the array its prefix names. Every member is static, so the class
 * keeps no instance state and needs no call order.
 */
package unnamed;

// Attribute id arrays; the int constants following an array are indices into that array.
public final class ResourceIds {

    /**
     * The twenty-nine ids ascend and have no index constants, so callers reach them by literal
     * position. For example, position 12 holds 2130969037, while the same id sits at position 3 of
     * Styleable003 and position 9 of Styleable059. The final modifier on every array here only
     * fixes the reference. Any caller can still overwrite elements, and that change is then seen
     * by every other reader, so the contents must be treated as read-only.
     */
    public static final int[] ActionBar = { 2130968694, 2130968701, 2130968702, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968985, 2130969003, 2130969004, 2130969037, 2130969206, 2130969214, 2130969223, 2130969224, 2130969228, 2130969241, 2130969267, 2130969397, 2130969616, 2130969676, 2130969686, 2130969687, 2130969808, 2130969812, 2130969930, 2130969944 };
    /**
     * A single-element table; its only id, 16842931, is also the first element of Styleable033,
     * Styleable053 and Styleable085.
     */
    public static final int[] ActionBarLayout = { 16842931 };
    public static final int[] ActionMenuItemView = { 16843071 };
    /**
     * Length is zero, so any index throws ArrayIndexOutOfBoundsException, while a loop over it
     * runs no iterations and does not fail.
     */
    public static final int[] ActionMenuView = { };
    /**
     * Positions 0 and 1 hold the same ids as positions 0 and 1 of ActionBar, but 2130969206 is at
     * position 3 here and at position 13 there. Positions from one table therefore cannot be
     * reused on the other.
     */
    public static final int[] ActionMode = { 2130968694, 2130968701, 2130968840, 2130969206, 2130969812, 2130969944 };
    public static final int[] ActivityChooserView = { 2130969080, 2130969248 };
    public static final int[] AdsAttrs = { 16842994, 2130968768, 2130968771, 2130969374, 2130969375, 2130969604, 2130969754, 2130969764 };
    /**
     * The contents match Styleable107 element for element. Each array initializer creates its own
     * array object, though, so == between the two is false and a write to one does not show in the
     * other.
     */
    public static final int[] Animation = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
    /**
     * 16843161 sits at position 1 here, at position 0 in Styleable002, and is the only element of
     * AnimatorSet.
     */
    public static final int[] Styleable001 = { 16842960, 16843161 };
    public static final int[] Styleable002 = { 16843161, 16843849, 16843850, 16843851 };
    /**
     * Mixes ids below 16845000 with ids from 2130969037 upward, keeping the lower range first as
     * most tables here do.
     */
    public static final int[] Styleable003 = { 16842964, 16843919, 16844096, 2130969037, 2130969081, 2130969363, 2130969364, 2130969365, 2130969798 };
    public static final int[] Styleable004 = { 2130969789, 2130969790, 2130969794, 2130969795 };
    public static final int[] Styleable005 = { 2130969358, 2130969359, 2130969360 };
    /**
     * Together with the next two lines, this covers every position of Styleable005, so none of its
     * slots needs a literal. Worked example: Styleable005[Styleable005_index2] reads position 2
     * and yields 2130969360. These are compile-time constants, so callers compiled against them
     * keep the old number until they are recompiled after a change here.
     */
    public static final int Styleable005_index0 = 0;
    public static final int Styleable005_index1 = 1;
    public static final int Styleable005_index2 = 2;
    /**
     * Empty like ActionMenuView and given no index constants, since there is no valid position to
     * name.
     */
    public static final int[] Styleable006 = { };
    public static final int[] Styleable007 = { 16843033, 2130969778, 2130969927, 2130969928 };
    public static final int[] Styleable008 = { 16843074, 2130969921, 2130969922, 2130969923 };
    public static final int[] Styleable009 = { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
    /**
     * Twenty-two ids without constants. Positions 16, 17, 20 and 21 hold 2130969183, 2130969192,
     * 2130969854 and 2130969903, which reappear in Styleable113 at positions 12 to 15.
     */
    public static final int[] Styleable010 = { 16842804, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130969016, 2130969017, 2130969018, 2130969019, 2130969021, 2130969022, 2130969023, 2130969024, 2130969041, 2130969147, 2130969183, 2130969192, 2130969293, 2130969367, 2130969854, 2130969903 };
    /**
     * The longest run of app-range ids in one table. Positions here have no named constants, so
     * inserting an id in the middle silently shifts every later literal position a caller uses.
     */
    public static final int[] Styleable011 = { 16842839, 16842926, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614, 2130968615, 2130968616, 2130968620, 2130968666, 2130968667, 2130968668, 2130968669, 2130968684, 2130968741, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968773, 2130968774, 2130968792, 2130968803, 2130968853, 2130968854, 2130968855, 2130968857, 2130968858, 2130968859, 2130968860, 2130968885, 2130968887, 2130968909, 2130968955, 2130969000, 2130969001, 2130969002, 2130969006, 2130969011, 2130969030, 2130969031, 2130969034, 2130969035, 2130969036, 2130969223, 2130969239, 2130969370, 2130969371, 2130969372, 2130969373, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969647, 2130969648, 2130969649, 2130969675, 2130969677, 2130969700, 2130969702, 2130969703, 2130969704, 2130969728, 2130969729, 2130969730, 2130969731, 2130969775, 2130969776, 2130969819, 2130969877, 2130969879, 2130969880, 2130969881, 2130969883, 2130969884, 2130969885, 2130969886, 2130969892, 2130969893, 2130969947, 2130969948, 2130969950, 2130969951, 2130969987, 2130969999, 2130970000, 2130970001, 2130970002, 2130970003, 2130970004, 2130970005, 2130970006, 2130970007, 2130970008 };
    public static final int[] Styleable012 = { 2130968695, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130969225, 2130969226, 2130969474, 2130969622, 2130969625, 2130969985, 2130969986 };
    public static final int[] Styleable013 = { 16843065, 2130969211, 2130969242, 2130969532, 2130969747, 2130969749, 2130969959, 2130969962, 2130969967 };
    /**
     * 2130969615 sits at position 12 here but at position 2 in Styleable072, where a constant
     * names it.
     */
    public static final int[] Styleable014 = { 2130968624, 2130968703, 2130969037, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969215, 2130969488, 2130969615, 2130969640, 2130969642, 2130969643, 2130969713 };
    public static final int[] Styleable015 = { 16843072, 2130968929, 2130969261 };
    public static final int[] Styleable016 = { 16843039, 16843040, 16843840, 2130968703, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968736, 2130968737, 2130968738, 2130968739, 2130969201, 2130969422, 2130969423, 2130969424, 2130969640, 2130969642, 2130969643, 2130969646, 2130969734, 2130969742, 2130969746 };
    /**
     * The constants for Styleable016 cover positions 0 to 21 and then 23. Position 22 holds
     * 2130969742 and has no name. The array has twenty-four ids, so Styleable016_index23 reaches
     * the last one, 2130969746.
     */
    public static final int Styleable016_index0 = 0;
    public static final int Styleable016_index1 = 1;
    public static final int Styleable016_index2 = 2;
    public static final int Styleable016_index3 = 3;
    public static final int Styleable016_index4 = 4;
    public static final int Styleable016_index5 = 5;
    public static final int Styleable016_index6 = 6;
    public static final int Styleable016_index7 = 7;
    public static final int Styleable016_index8 = 8;
    public static final int Styleable016_index9 = 9;
    public static final int Styleable016_index10 = 10;
    /**
     * Styleable016_index11 selects 2130968738, the third id of the 2130968736 to 2130968739 run
     * that starts at position 9.
     */
    public static final int Styleable016_index11 = 11;
    public static final int Styleable016_index12 = 12;
    public static final int Styleable016_index13 = 13;
    public static final int Styleable016_index14 = 14;
    public static final int Styleable016_index15 = 15;
    public static final int Styleable016_index16 = 16;
    public static final int Styleable016_index17 = 17;
    public static final int Styleable016_index18 = 18;
    public static final int Styleable016_index19 = 19;
    public static final int Styleable016_index20 = 20;
    public static final int Styleable016_index21 = 21;
    /**
     * Position 23 is the final slot. Inserting any id before it moves the target, and this
     * constant and every constant after the insertion point would then need renumbering.
     */
    public static final int Styleable016_index23 = 23;
    /**
     * A one-element table with no constant, so a caller can only use position 0.
     */
    public static final int[] Styleable017 = { 2130968670 };
    public static final int[] Styleable018 = { 2130969699, 2130969745 };
    public static final int[] Styleable019 = { 16843071, 16843072, 2130968779, 2130968780, 2130968781, 2130968783, 2130968784, 2130968785, 2130968944, 2130968945, 2130968947, 2130968948, 2130968950 };
    /**
     * This is the only constant for a thirteen-element table. Styleable019[3] yields 2130968780,
     * and the other twelve positions must be reached by literal.
     */
    public static final int Styleable019_index3 = 3;
    public static final int[] Styleable020 = { 16843016, 2130968789, 2130968790, 2130968791 };
    /**
     * Forty-two ascending ids: seven from the lower range, then thirty-five app-range ids. This is
     * the table whose constants follow.
     */
    public static final int[] Styleable021 = { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968795, 2130968796, 2130968800, 2130968801, 2130968804, 2130968805, 2130968806, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968819, 2130968820, 2130968821, 2130968823, 2130968833, 2130968834, 2130968835, 2130968836, 2130968837, 2130968838, 2130968839, 2130969053, 2130969212, 2130969229, 2130969233, 2130969717, 2130969734, 2130969742, 2130969751, 2130969894, 2130969904 };
    /**
     * The constants for Styleable021 run from 0 to 37, then from 39 to 41. Position 38 holds
     * 2130969742 and has no name, just as in Styleable016. Worked example: Styleable021_index37
     * yields 2130969734 and Styleable021_index41 yields 2130969904.
     */
    public static final int Styleable021_index0 = 0;
    public static final int Styleable021_index1 = 1;
    public static final int Styleable021_index2 = 2;
    public static final int Styleable021_index3 = 3;
    public static final int Styleable021_index4 = 4;
    public static final int Styleable021_index5 = 5;
    public static final int Styleable021_index6 = 6;
    public static final int Styleable021_index7 = 7;
    public static final int Styleable021_index8 = 8;
    public static final int Styleable021_index9 = 9;
    public static final int Styleable021_index10 = 10;
    public static final int Styleable021_index11 = 11;
    public static final int Styleable021_index12 = 12;
    public static final int Styleable021_index13 = 13;
    public static final int Styleable021_index14 = 14;
    public static final int Styleable021_index15 = 15;
    public static final int Styleable021_index16 = 16;
    public static final int Styleable021_index17 = 17;
    public static final int Styleable021_index18 = 18;
    public static final int Styleable021_index19 = 19;
    public static final int Styleable021_index20 = 20;
    public static final int Styleable021_index21 = 21;
    public static final int Styleable021_index22 = 22;
    public static final int Styleable021_index23 = 23;
    public static final int Styleable021_index24 = 24;
    public static final int Styleable021_index25 = 25;
    public static final int Styleable021_index26 = 26;
    public static final int Styleable021_index27 = 27;
    public static final int Styleable021_index28 = 28;
    public static final int Styleable021_index29 = 29;
    public static final int Styleable021_index30 = 30;
    public static final int Styleable021_index31 = 31;
    public static final int Styleable021_index32 = 32;
    public static final int Styleable021_index33 = 33;
    public static final int Styleable021_index34 = 34;
    public static final int Styleable021_index35 = 35;
    public static final int Styleable021_index36 = 36;
    public static final int Styleable021_index37 = 37;
    /**
     * After the skipped slot, Styleable021_index39 yields 2130969751, which is position 39 of the
     * array and not the thirty-ninth constant declared.
     */
    public static final int Styleable021_index39 = 39;
    public static final int Styleable021_index40 = 40;
    public static final int Styleable021_index41 = 41;
    /**
     * Positions 4 and 6 hold 2130969732 and 2130969766, which Styleable060 keeps at positions 2
     * and 3 and names with constants.
     */
    public static final int[] Styleable022 = { 2130968794, 2130968815, 2130968816, 2130968817, 2130969732, 2130969765, 2130969766 };
    public static final int[] Styleable023 = { 2130969243, 2130969245, 2130969247 };
    public static final int[] Styleable024 = { 2130968829, 2130968832 };
    /**
     * Both positions of this two-element table are named. Styleable024_index1 yields 2130968832.
     */
    public static final int Styleable024_index0 = 0;
    public static final int Styleable024_index1 = 1;
    public static final int[] Styleable025 = { 2130968830, 2130969453, 2130969733 };
    /**
     * The constants cover all three slots. Styleable025_index1 yields 2130969453, which is also
     * the only element of Styleable091, reached there through Styleable091_index0.
     */
    public static final int Styleable025_index0 = 0;
    public static final int Styleable025_index1 = 1;
    public static final int Styleable025_index2 = 2;
    /**
     * Twenty-four ids with no constants. 2130969930 at position 18 also appears in ActionBar at
     * position 27 and in Styleable117 at position 21.
     */
    public static final int[] Styleable026 = { 2130968844, 2130968845, 2130968846, 2130968951, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969098, 2130969194, 2130969477, 2130969722, 2130969724, 2130969799, 2130969930, 2130969932, 2130969933, 2130969940, 2130969943, 2130969946 };
    public static final int[] Styleable027 = { 2130969302, 2130969303 };
    public static final int[] Styleable028 = { 16843173, 16843551, 16844359, 2130968671, 2130969289 };
    public static final int[] Styleable029 = { 16843015, 2130968765, 2130968775, 2130968776 };
    /**
     * CastRoute and Styleable031 match up to position 12. Styleable031 then inserts 16843189 and
     * 16843190, so 16843551 is at position 13 here but at position 15 there. CastRoute also ends
     * with 2130969990, which Styleable031 lacks.
     */
    public static final int[] CastRoute = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968676, 2130968725, 2130968726, 2130968727, 2130968788, 2130968933, 2130968934, 2130969015, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969598, 2130969599, 2130969655, 2130969669, 2130969971, 2130969973, 2130969990 };
    /**
     * This table overlaps CastRoute heavily but has its own order. For example, 16842965 is at
     * position 1 here and does not appear in CastRoute.
     */
    public static final int[] Styleable030 = { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130968725, 2130968726, 2130968727, 2130968788, 2130968930, 2130968933, 2130968934, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969296, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969357 };
    /**
     * Two ids; no constants.
     */
    public static final int[] CastExpandedController = { 2130968936, 2130969673 };
    /**
     * Styleable031 adds 2130968999 between 2130968934 and 2130969015, which pushes every later
     * app-range id one slot further than in CastRoute, on top of the two-slot shift from the
     * inserted lower-range ids.
     */
    public static final int[] Styleable031 = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968676, 2130968725, 2130968726, 2130968727, 2130968788, 2130968933, 2130968934, 2130968999, 2130969015, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969598, 2130969599, 2130969655, 2130969669, 2130969971, 2130969973 };
    public static final int[] Styleable032 = { 2130969288, 2130969797 };
    /**
     * 16842931 leads this table as it does ActionBarLayout. The app-range ids 2130969346,
     * 2130969355 and 2130969356 fill values that CastRoute's long run skips.
     */
    public static final int[] Styleable033 = { 16842931, 2130969299, 2130969300, 2130969301, 2130969346, 2130969355, 2130969356 };
    public static final int[] Styleable034 = { 2130968683, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968986, 2130968987 };
    public static final int[] Styleable035 = { 2130968681, 2130968682, 2130968724, 2130968852, 2130969020, 2130969200, 2130969774, 2130969906 };
    /**
     * Holds the one id 2130969037, which appears in many other tables at different positions.
     */
    public static final int[] Styleable036 = { 2130969037 };
    public static final int[] Styleable037 = { 2130968843, 2130969037, 2130969091, 2130969092, 2130969212, 2130969751, 2130969757 };
    public static final int[] Styleable038 = { 2130968728, 2130968729 };
    /**
     * Both slots are named. Styleable038_index0 yields 2130968728, which is also the only element
     * of Styleable040.
     */
    public static final int Styleable038_index0 = 0;
    public static final int Styleable038_index1 = 1;
    /**
     * Forty ids without constants. 2130969734 and 2130969742 sit at positions 36 and 37, next to
     * 2130969717 and 2130969751 as in other tables.
     */
    public static final int[] Styleable039 = { 16842766, 2130968703, 2130968704, 2130968740, 2130969037, 2130969053, 2130969106, 2130969107, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969119, 2130969120, 2130969121, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969212, 2130969227, 2130969476, 2130969682, 2130969717, 2130969734, 2130969742, 2130969751, 2130969981 };
    public static final int[] Styleable040 = { 2130968728 };
    /**
     * Equal in value to Styleable038_index0, and both reach 2130968728. Each is still tied to its
     * own array, since Styleable040 has only that one slot.
     */
    public static final int Styleable040_index0 = 0;
    public static final int[] Styleable041 = { 2130969278, 2130969368 };
    public static final int[] Styleable042 = { 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190 };
    /**
     * Ten ids, five in the lower range followed by five app-range ids. No constants name them.
     */
    public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969182, 2130969191, 2130969192, 2130969193, 2130969978 };
    public static final int[] Styleable043 = { 16843017, 16843264, 2130969196 };
    /**
     * Covers all three positions. Styleable043_index2 yields 2130969196.
     */
    public static final int Styleable043_index0 = 0;
    public static final int Styleable043_index1 = 1;
    public static final int Styleable043_index2 = 2;
    public static final int[] FragmentContainerView = { 16842755, 16842960, 16842961 };
    /**
     * This is FragmentContainerView without its middle id, so 16842961 is at position 2 there and
     * position 1 here.
     */
    public static final int[] Styleable044 = { 16842755, 16842961 };
    /**
     * Twelve lower-range ids with no constants.
     */
    public static final int[] GradientColor = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
    /**
     * 16843173 at position 0 also leads Styleable028 and sits at position 2 of Styleable082.
     */
    public static final int[] GradientColorItem = { 16843173, 16844052 };
    public static final int[] ImageFilterView = { 2130968673, 2130968759, 2130968954, 2130968976, 2130969634, 2130969718, 2130969719, 2130969720, 2130969992 };
    /**
     * Equals positions 14 to 20 of Styleable016 in the same order. Styleable016_index14 through
     * Styleable016_index20 therefore map to positions 0 to 6 here, and must be shifted down by 14
     * before use on this array.
     */
    public static final int[] Styleable045 = { 2130969422, 2130969423, 2130969424, 2130969640, 2130969642, 2130969643, 2130969646 };
    public static final int[] Styleable046 = { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968978, 2130969197, 2130969598, 2130969600, 2130969971, 2130969973 };
    /**
     * Styleable047 and Styleable049 share their first sixteen ids and differ only at the end.
     * 2130969994 is at position 16 here but position 17 in Styleable049, because Styleable049 puts
     * 2130969993 first.
     */
    public static final int[] Styleable047 = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968978, 2130969197, 2130969598, 2130969600, 2130969971, 2130969973, 2130969994, 2130969995, 2130969996, 2130969997 };
    public static final int[] Styleable048 = { 2130968978, 2130969015, 2130969197, 2130969286, 2130969600, 2130969655, 2130969657, 2130969658, 2130969659, 2130969660, 2130969767, 2130969971 };
    public static final int[] Styleable049 = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968978, 2130969197, 2130969598, 2130969600, 2130969971, 2130969973, 2130969993, 2130969994, 2130969995, 2130969996 };
    public static final int[] Styleable050 = { 2130969197, 2130969600, 2130969601, 2130969602, 2130969626, 2130969628, 2130969629, 2130969975, 2130969976, 2130969977 };
    /**
     * Sixty-eight ids without constants. The 2130969304 to 2130969354 run here skips 2130969335
     * and 2130969346, so positions inside it do not line up with CastRoute's.
     */
    public static final int[] Styleable051 = { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968725, 2130968726, 2130968727, 2130968788, 2130968933, 2130968934, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969475, 2130969479, 2130969531, 2130969535 };
    public static final int[] Styleable052 = { 16842927, 16842948, 16843046, 16843047, 16843048, 2130969004, 2130969009, 2130969486, 2130969750 };
    public static final int[] Styleable053 = { 16842931, 16842996, 16842997, 16843137 };
    public static final int[] Styleable054 = { 2130969240, 2130969244 };
    public static final int[] Styleable055 = { 16843436, 16843437 };
    public static final int[] Styleable056 = { 2130968696, 2130968697, 2130968698, 2130968699 };
    public static final int[] Styleable057 = { 2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430 };
    public static final int[] Styleable058 = { 16843296, 16843916, 2130969760, 2130969761, 2130969762, 2130969763 };
    /**
     * Names every position of the six-element table. Styleable058_index5 yields 2130969763.
     */
    public static final int Styleable058_index0 = 0;
    public static final int Styleable058_index1 = 1;
    public static final int Styleable058_index2 = 2;
    public static final int Styleable058_index3 = 3;
    public static final int Styleable058_index4 = 4;
    public static final int Styleable058_index5 = 5;
    public static final int[] Styleable059 = { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968703, 2130968704, 2130968964, 2130969037, 2130969228, 2130969230, 2130969231, 2130969232, 2130969234, 2130969235, 2130969717, 2130969734, 2130969742, 2130969800, 2130969801, 2130969945 };
    /**
     * The constants for Styleable059 cover positions 0 to 16 and 19 to 21. Positions 17 and 18,
     * which hold 2130969734 and 2130969742, are unnamed. Styleable059_index16 yields 2130969717
     * and Styleable059_index19 yields 2130969800.
     */
    public static final int Styleable059_index0 = 0;
    public static final int Styleable059_index1 = 1;
    public static final int Styleable059_index2 = 2;
    public static final int Styleable059_index3 = 3;
    public static final int Styleable059_index4 = 4;
    public static final int Styleable059_index5 = 5;
    public static final int Styleable059_index6 = 6;
    public static final int Styleable059_index7 = 7;
    public static final int Styleable059_index8 = 8;
    public static final int Styleable059_index9 = 9;
    public static final int Styleable059_index10 = 10;
    public static final int Styleable059_index11 = 11;
    public static final int Styleable059_index12 = 12;
    public static final int Styleable059_index13 = 13;
    public static final int Styleable059_index14 = 14;
    public static final int Styleable059_index15 = 15;
    public static final int Styleable059_index16 = 16;
    public static final int Styleable059_index19 = 19;
    public static final int Styleable059_index20 = 20;
    public static final int Styleable059_index21 = 21;
    public static final int[] Styleable060 = { 16842766, 2130968793, 2130969732, 2130969766 };
    /**
     * All four positions are named. Styleable060_index0 yields 16842766, the same id that leads
     * Styleable039, Styleable073, Styleable102 and Styleable115.
     */
    public static final int Styleable060_index0 = 0;
    public static final int Styleable060_index1 = 1;
    public static final int Styleable060_index2 = 2;
    public static final int Styleable060_index3 = 3;
    public static final int[] Styleable061 = { 16843277, 2130968988, 2130968989, 2130968990, 2130968991, 2130969621, 2130969701, 2130970009, 2130970010, 2130970011 };
    /**
     * The first constant is index 1, because position 0 (16843277) has no name. Position 5
     * (2130969621) is also skipped. Worked example: Styleable061_index6 yields 2130969701.
     */
    public static final int Styleable061_index1 = 1;
    public static final int Styleable061_index2 = 2;
    public static final int Styleable061_index3 = 3;
    public static final int Styleable061_index4 = 4;
    public static final int Styleable061_index6 = 6;
    public static final int Styleable061_index7 = 7;
    public static final int Styleable061_index8 = 8;
    public static final int Styleable061_index9 = 9;
    public static final int[] Styleable062 = { 16843191, 16843192, 16843193, 16843194, 2130969259, 2130969271, 2130969272, 2130969279, 2130969280, 2130969284 };
    /**
     * Covers all ten slots. Positions 0 to 3 are lower-range ids, and Styleable062_index4 yields
     * 2130969259.
     */
    public static final int Styleable062_index0 = 0;
    public static final int Styleable062_index1 = 1;
    public static final int Styleable062_index2 = 2;
    public static final int Styleable062_index3 = 3;
    public static final int Styleable062_index4 = 4;
    public static final int Styleable062_index5 = 5;
    public static final int Styleable062_index6 = 6;
    public static final int Styleable062_index7 = 7;
    public static final int Styleable062_index8 = 8;
    public static final int Styleable062_index9 = 9;
    /**
     * Thirteen ids. Constants exist for positions 0 to 7, 11 and 12 only, so positions 8 to 10
     * (2130969734, 2130969742 and 2130969791) must be read by literal.
     */
    public static final int[] CardView = { 16843237, 2130968782, 2130968795, 2130968797, 2130968798, 2130968799, 2130968800, 2130969717, 2130969734, 2130969742, 2130969791, 2130969800, 2130969801 };
    /**
     * Declaration order does not matter; only the value does. This constant selects position 1
     * (2130968782), and the next one selects position 0 (16843237).
     */
    public static final int CardView_android_minHeight = 1;
    public static final int CardView_android_minWidth = 0;
    public static final int CardView_cardBackgroundColor = 2;
    public static final int CardView_cardCornerRadius = 3;
    public static final int CardView_cardElevation = 4;
    public static final int CardView_cardMaxElevation = 5;
    public static final int CardView_cardPreventCornerOverlap = 6;
    public static final int CardView_cardUseCompatPadding = 7;
    /**
     * Selects position 11 (2130969800), and the next line selects position 12 (2130969801), the
     * last slot of the array.
     */
    public static final int CardView_contentPaddingRight = 11;
    public static final int CardView_contentPaddingTop = 12;
    /**
     * Shares its first two ids, 16843015 and 2130968765, with Styleable029 at the same positions.
     */
    public static final int[] Styleable063 = { 16843015, 2130968765, 2130968767, 2130968769, 2130968770, 2130968775, 2130968787, 2130968802, 2130969054, 2130969061, 2130969983 };
    /**
     * The constants cover positions 0 to 4 and 6 to 10. Position 5 holds 2130968775, which
     * Styleable066_index0 names in its own two-element table. Styleable063_index10 yields
     * 2130969983.
     */
    public static final int Styleable063_index0 = 0;
    public static final int Styleable063_index1 = 1;
    public static final int Styleable063_index2 = 2;
    public static final int Styleable063_index3 = 3;
    public static final int Styleable063_index4 = 4;
    public static final int Styleable063_index6 = 6;
    public static final int Styleable063_index7 = 7;
    public static final int Styleable063_index8 = 8;
    public static final int Styleable063_index9 = 9;
    public static final int Styleable063_index10 = 10;
    public static final int[] Styleable064 = { 2130969792, 2130969793 };
    public static final int[] Styleable065 = { 2130969005, 2130969007, 2130969008, 2130969010, 2130969294 };
    public static final int[] Styleable066 = { 2130968775, 2130969983 };
    /**
     * Styleable066_index1 yields 2130969983. That same id is position 10 of Styleable063 and
     * position 0 of Styleable110, so all three constants carry different numbers for one id.
     */
    public static final int Styleable066_index0 = 0;
    public static final int Styleable066_index1 = 1;
    public static final int[] Styleable067 = { 2130969734, 2130969742 };
    /**
     * Names 2130969734 and 2130969742, the pair left unnamed in Styleable016, Styleable021,
     * Styleable059 and CardView. Here they sit at positions 0 and 1.
     */
    public static final int Styleable067_index0 = 0;
    public static final int Styleable067_index1 = 1;
    public static final int[] Styleable068 = { 2130969909, 2130969910, 2130969911, 2130969963, 2130969964, 2130969965 };
    public static final int[] Styleable069 = { 16843958, 16844159, 2130969367 };
    /**
     * Styleable069 and Styleable070 have identical constants and differ only at position 0. The
     * same index 0 therefore yields 16843958 here but 16842804 through Styleable070_index0.
     */
    public static final int Styleable069_index0 = 0;
    public static final int Styleable069_index1 = 1;
    public static final int Styleable069_index2 = 2;
    public static final int[] Styleable070 = { 16842804, 16844159, 2130969367 };
    /**
     * Position 0 holds 16842804, the same id that leads Styleable009, Styleable010, Styleable097,
     * Styleable098, Styleable116 and Styleable118.
     */
    public static final int Styleable070_index0 = 0;
    public static final int Styleable070_index1 = 1;
    public static final int Styleable070_index2 = 2;
    public static final int[] Styleable071 = { 2130968831, 2130969287 };
    public static final int[] Styleable072 = { 2130969398, 2130969400, 2130969615, 2130969809, 2130969931 };
    /**
     * Covers all five slots. Styleable072_index2 yields 2130969615, the same id as the unnamed
     * position 12 of Styleable014.
     */
    public static final int Styleable072_index0 = 0;
    public static final int Styleable072_index1 = 1;
    public static final int Styleable072_index2 = 2;
    public static final int Styleable072_index3 = 3;
    public static final int Styleable072_index4 = 4;
    public static final int[] Styleable073 = { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
    /**
     * Twenty-three ids with no constants. 16843237 here is at position 11, while it is position 0
     * of CardView and position 6 of Styleable021.
     */
    public static final int[] Styleable074 = { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968597, 2130968617, 2130968619, 2130968672, 2130968937, 2130969234, 2130969235, 2130969624, 2130969748, 2130969953 };
    public static final int[] Styleable075 = { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969681, 2130969802 };
    public static final int[] Styleable076 = { 2130969560, 2130969561, 2130969562, 2130969563, 2130969564, 2130969565 };
    public static final int[] Styleable077 = { 2130968676, 2130969015, 2130969597, 2130969599, 2130969655, 2130969971 };
    public static final int[] Styleable078 = { 2130969627, 2130969630 };
    public static final int[] Styleable079 = { 2130968679, 2130968977, 2130969296, 2130969566, 2130969598, 2130969752 };
    public static final int[] Styleable080 = { 2130968992, 2130969297 };
    public static final int[] Styleable081 = { 2130969851, 2130969852, 2130969853 };
    /**
     * 16843173 sits at position 2 here, after two other lower-range ids, unlike its leading slot
     * in GradientColorItem.
     */
    public static final int[] Styleable082 = { 16843093, 16843097, 16843173, 2130969421, 2130969734 };
    public static final int[] Styleable083 = { 2130968703, 2130969037, 2130969257, 2130969258, 2130969263, 2130969264, 2130969268, 2130969269, 2130969270, 2130969282, 2130969283, 2130969284, 2130969292, 2130969487 };
    public static final int[] Styleable084 = { 2130969205, 2130969266, 2130969489, 2130969640, 2130969646 };
    /**
     * Thirty-five ids without constants. This is the largest table in the middle range that no
     * constant indexes.
     */
    public static final int[] Styleable085 = { 16842931, 16842964, 16842973, 16843039, 2130968743, 2130969007, 2130969008, 2130969028, 2130969037, 2130969205, 2130969258, 2130969260, 2130969262, 2130969263, 2130969264, 2130969265, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969281, 2130969284, 2130969285, 2130969487, 2130969734, 2130969742, 2130969803, 2130969804, 2130969805, 2130969806, 2130969954 };
    public static final int[] Styleable086 = { 2130968828, 2130969850 };
    public static final int[] Styleable087 = { 2130969012, 2130969013, 2130969014, 2130969366, 2130969471, 2130969478, 2130969603, 2130969619, 2130969631, 2130969955, 2130969956, 2130969957 };
    public static final int[] Styleable088 = { 16843126, 16843465, 2130969633 };
    public static final int[] Styleable089 = { 2130969788 };
    public static final int[] Styleable090 = { 16842972, 16843551, 2130969335, 2130969598, 2130969990 };
    public static final int[] Styleable091 = { 2130969453 };
    /**
     * This table has one slot, so this is its only valid index. It yields 2130969453, which
     * Styleable025_index1 also reaches.
     */
    public static final int Styleable091_index0 = 0;
    public static final int[] Styleable092 = { 2130969533, 2130969984 };
    public static final int[] Styleable093 = { 2130969639, 2130969645 };
    public static final int[] Styleable094 = { 16842948, 16842987, 16842993, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969298, 2130969714, 2130969773, 2130969779 };
    public static final int[] Styleable095 = { 2130969250 };
    public static final int[] Styleable096 = { 2130968735 };
    /**
     * Names the sole slot, holding 2130968735.
     */
    public static final int Styleable096_index0 = 0;
    public static final int[] Styleable097 = { 16842804, 16843087, 16843088, 2130968993, 2130968995, 2130969037, 2130969195, 2130969213, 2130969615, 2130969800, 2130969801, 2130969929 };
    public static final int[] Styleable098 = { 16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968674, 2130968675, 2130968685, 2130968833, 2130968928, 2130968994, 2130969202, 2130969205, 2130969213, 2130969236, 2130969295, 2130969697, 2130969698, 2130969725, 2130969726, 2130969727, 2130969807, 2130969816, 2130969982, 2130969991 };
    public static final int[] Styleable099 = { 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969 };
    /**
     * Covers all ten slots. Positions and values do not advance together: Styleable099_index4
     * yields 2130968963 and Styleable099_index5 yields 2130968965, because 2130968964 is not in
     * this table.
     */
    public static final int Styleable099_index0 = 0;
    public static final int Styleable099_index1 = 1;
    public static final int Styleable099_index2 = 2;
    public static final int Styleable099_index3 = 3;
    public static final int Styleable099_index4 = 4;
    public static final int Styleable099_index5 = 5;
    public static final int Styleable099_index6 = 6;
    public static final int Styleable099_index7 = 7;
    public static final int Styleable099_index8 = 8;
    public static final int Styleable099_index9 = 9;
    /**
     * Holds the full 2130968944 to 2130968950 run. Styleable019 omits 2130968946 and 2130968949,
     * so 2130968947 is at position 3 here but at position 10 there.
     */
    public static final int[] Styleable100 = { 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130969734, 2130969742, 2130969800, 2130969801 };
    public static final int[] Styleable101 = { 16843039, 16843040, 16843840, 2130968703, 2130968730, 2130968957, 2130969734, 2130969742 };
    /**
     * The constants start at 2 and end at 6, leaving positions 0, 1 and 7 unnamed.
     * Styleable101_index2 yields 16843840, and Styleable101_index6 yields 2130969734.
     */
    public static final int Styleable101_index2 = 2;
    public static final int Styleable101_index3 = 3;
    public static final int Styleable101_index4 = 4;
    public static final int Styleable101_index5 = 5;
    public static final int Styleable101_index6 = 6;
    public static final int[] Styleable102 = { 16842766, 16842788, 16843078, 16843486, 16843487, 2130969203, 2130969204, 2130969290, 2130969291, 2130969534, 2130969907, 2130969908, 2130969912, 2130969913, 2130969914, 2130969918, 2130969919, 2130969920, 2130969924, 2130969925, 2130969926, 2130969959, 2130969960, 2130969961, 2130969966 };
    public static final int[] Styleable103 = { 2130969770, 2130969771, 2130969772 };
    public static final int[] Styleable104 = { 16843039, 2130968618, 2130968677, 2130968700, 2130968703, 2130968704, 2130969037, 2130969472, 2130969734, 2130969742 };
    /**
     * Names every one of the ten positions, including 2130969734 and 2130969742 at positions 8 and
     * 9.
     */
    public static final int Styleable104_index0 = 0;
    public static final int Styleable104_index1 = 1;
    public static final int Styleable104_index2 = 2;
    public static final int Styleable104_index3 = 3;
    public static final int Styleable104_index4 = 4;
    public static final int Styleable104_index5 = 5;
    public static final int Styleable104_index6 = 6;
    public static final int Styleable104_index7 = 7;
    public static final int Styleable104_index8 = 8;
    public static final int Styleable104_index9 = 9;
    public static final int[] Styleable105 = { 16842930, 16843126, 16843131, 16843362, 2130969676 };
    public static final int[] Styleable106 = { 16842960, 2130968935 };
    /**
     * Same contents as Animation. Comparing the two needs Arrays.equals, since they are separate
     * objects.
     */
    public static final int[] Styleable107 = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
    /**
     * A single-id table; 16843161 is also position 1 of Styleable001.
     */
    public static final int[] AnimatorSet = { 16843161 };
    public static final int[] Styleable108 = { 2130968996 };
    public static final int[] Styleable109 = { 16843044, 16843045, 16843074, 2130969753, 2130969777, 2130969817, 2130969818, 2130969820, 2130969915, 2130969916, 2130969917, 2130969958, 2130969968, 2130969969 };
    public static final int[] Styleable110 = { 2130969983 };
    /**
     * Styleable110_index0 yields 2130969983, which is Styleable066_index1's target, at a different
     * position.
     */
    public static final int Styleable110_index0 = 0;
    public static final int[] Styleable111 = { 16842754, 16842994, 16843087 };
    /**
     * Twenty-seven ids counting up from 2130969821 but skipping 2130969843 and 2130969846. As a
     * result, position 22 holds 2130969844 and the last position, 26, holds 2130969849.
     */
    public static final int[] Styleable112 = { 2130969821, 2130969822, 2130969823, 2130969824, 2130969825, 2130969826, 2130969827, 2130969828, 2130969829, 2130969830, 2130969831, 2130969832, 2130969833, 2130969834, 2130969835, 2130969836, 2130969837, 2130969838, 2130969839, 2130969840, 2130969841, 2130969842, 2130969844, 2130969845, 2130969847, 2130969848, 2130969849 };
    public static final int[] Styleable113 = { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969183, 2130969192, 2130969854, 2130969903 };
    /**
     * The constants for Styleable113 cover positions 0 to 10, then 12 and 14. Positions 11
     * (16844165), 13 (2130969192) and 15 (2130969903) have no name. Styleable113_index10 yields
     * 16843692.
     */
    public static final int Styleable113_index0 = 0;
    public static final int Styleable113_index1 = 1;
    public static final int Styleable113_index2 = 2;
    public static final int Styleable113_index3 = 3;
    public static final int Styleable113_index4 = 4;
    public static final int Styleable113_index5 = 5;
    public static final int Styleable113_index6 = 6;
    public static final int Styleable113_index7 = 7;
    public static final int Styleable113_index8 = 8;
    public static final int Styleable113_index9 = 9;
    public static final int Styleable113_index10 = 10;
    /**
     * Yields 2130969183, which Styleable010 keeps at position 16.
     */
    public static final int Styleable113_index12 = 12;
    /**
     * Yields 2130969854, position 20 in Styleable010. Position 15, the final slot, stays unnamed.
     */
    public static final int Styleable113_index14 = 14;
    public static final int[] Styleable114 = { 2130969898 };
    /**
     * Names the only slot, holding 2130969898.
     */
    public static final int Styleable114_index0 = 0;
    public static final int[] Styleable115 = { 16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968748, 2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969062, 2130969063, 2130969082, 2130969207, 2130969208, 2130969209, 2130969210, 2130969216, 2130969217, 2130969218, 2130969219, 2130969650, 2130969651, 2130969652, 2130969653, 2130969654, 2130969670, 2130969671, 2130969672, 2130969678, 2130969679, 2130969680, 2130969734, 2130969742, 2130969781, 2130969782, 2130969783, 2130969784, 2130969785, 2130969786, 2130969787, 2130969813, 2130969814, 2130969815 };
    /**
     * Seventy-two ids. The constants run from 0 to 59 and 62 to 71, leaving positions 60 and 61
     * (2130969734 and 2130969742) unnamed. Worked example: Styleable115_index0 yields 16842766 and
     * Styleable115_index71 yields 2130969815.
     */
    public static final int Styleable115_index0 = 0;
    public static final int Styleable115_index1 = 1;
    public static final int Styleable115_index2 = 2;
    public static final int Styleable115_index3 = 3;
    public static final int Styleable115_index4 = 4;
    public static final int Styleable115_index5 = 5;
    public static final int Styleable115_index6 = 6;
    public static final int Styleable115_index7 = 7;
    public static final int Styleable115_index8 = 8;
    public static final int Styleable115_index9 = 9;
    public static final int Styleable115_index10 = 10;
    public static final int Styleable115_index11 = 11;
    public static final int Styleable115_index12 = 12;
    public static final int Styleable115_index13 = 13;
    public static final int Styleable115_index14 = 14;
    public static final int Styleable115_index15 = 15;
    public static final int Styleable115_index16 = 16;
    public static final int Styleable115_index17 = 17;
    public static final int Styleable115_index18 = 18;
    public static final int Styleable115_index19 = 19;
    public static final int Styleable115_index20 = 20;
    public static final int Styleable115_index21 = 21;
    public static final int Styleable115_index22 = 22;
    public static final int Styleable115_index23 = 23;
    public static final int Styleable115_index24 = 24;
    public static final int Styleable115_index25 = 25;
    public static final int Styleable115_index26 = 26;
    public static final int Styleable115_index27 = 27;
    public static final int Styleable115_index28 = 28;
    public static final int Styleable115_index29 = 29;
    public static final int Styleable115_index30 = 30;
    public static final int Styleable115_index31 = 31;
    public static final int Styleable115_index32 = 32;
    public static final int Styleable115_index33 = 33;
    public static final int Styleable115_index34 = 34;
    public static final int Styleable115_index35 = 35;
    public static final int Styleable115_index36 = 36;
    public static final int Styleable115_index37 = 37;
    public static final int Styleable115_index38 = 38;
    public static final int Styleable115_index39 = 39;
    public static final int Styleable115_index40 = 40;
    public static final int Styleable115_index41 = 41;
    public static final int Styleable115_index42 = 42;
    public static final int Styleable115_index43 = 43;
    public static final int Styleable115_index44 = 44;
    public static final int Styleable115_index45 = 45;
    public static final int Styleable115_index46 = 46;
    public static final int Styleable115_index47 = 47;
    public static final int Styleable115_index48 = 48;
    public static final int Styleable115_index49 = 49;
    public static final int Styleable115_index50 = 50;
    public static final int Styleable115_index51 = 51;
    public static final int Styleable115_index52 = 52;
    public static final int Styleable115_index53 = 53;
    public static final int Styleable115_index54 = 54;
    public static final int Styleable115_index55 = 55;
    public static final int Styleable115_index56 = 56;
    public static final int Styleable115_index57 = 57;
    public static final int Styleable115_index58 = 58;
    public static final int Styleable115_index59 = 59;
    /**
     * The first constant after the two unnamed slots. It yields 2130969781, which opens the
     * seven-id run 2130969781 to 2130969787 at positions 62 to 68.
     */
    public static final int Styleable115_index62 = 62;
    public static final int Styleable115_index63 = 63;
    public static final int Styleable115_index64 = 64;
    public static final int Styleable115_index65 = 65;
    public static final int Styleable115_index66 = 66;
    public static final int Styleable115_index67 = 67;
    public static final int Styleable115_index68 = 68;
    public static final int Styleable115_index69 = 69;
    public static final int Styleable115_index70 = 70;
    public static final int Styleable115_index71 = 71;
    public static final int[] Styleable116 = { 16842804, 2130969051, 2130969052 };
    /**
     * All three slots are named. Styleable116_index1 and Styleable116_index2 yield 2130969051 and
     * 2130969052.
     */
    public static final int Styleable116_index0 = 0;
    public static final int Styleable116_index1 = 1;
    public static final int Styleable116_index2 = 2;
    /**
     * Positions 5 to 10 hold the run 2130968938 to 2130968943, which ActionBar keeps at positions
     * 3 to 8. Positions taken from one table are off by two on the other.
     */
    public static final int[] Styleable117 = { 16842927, 16843072, 2130968766, 2130968841, 2130968842, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130969397, 2130969399, 2130969473, 2130969487, 2130969613, 2130969614, 2130969676, 2130969808, 2130969810, 2130969811, 2130969930, 2130969934, 2130969935, 2130969936, 2130969937, 2130969938, 2130969939, 2130969941, 2130969942 };
    public static final int[] Styleable118 = { 16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968703 };
    /**
     * Equals positions 1 to 11 of Styleable046, so a position here plus one gives the same id
     * there.
     */
    public static final int[] Styleable119 = { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840 };
    public static final int[] Styleable120 = { 16842960, 2130968691, 2130968931, 2130968932, 2130969032, 2130969297, 2130969595, 2130969655, 2130969780, 2130969970, 2130969972 };
    /**
     * 2130968935 leads this table at position 0 and is position 1 of Styleable106.
     */
    public static final int[] Styleable121 = { 2130968935, 2130969709, 2130969710, 2130969711, 2130969712 };
    public static final int[] Styleable122 = { 16842752, 16842970, 2130969641, 2130969644, 2130969905 };
    public static final int[] Styleable123 = { 16842964, 2130968703, 2130968704 };
    /**
     * Holds only 16842948, the id at position 0 of CastRoute, Styleable030, Styleable031,
     * Styleable051 and Styleable094.
     */
    public static final int[] Styleable124 = { 16842948 };
    /**
     * The final table, three lower-range ids with no constants, so callers must use positions 0 to
     * 2 directly.
     */
    public static final int[] Styleable125 = { 16842960, 16842994, 16842995 };
}
