/*
 * Guards the numeric codes under which enums are written to the database and the preferences. The
 * first test writes each constant's code and reads it back through that enum's lookup. The other
 * tests pin the codes that SQL statements and preference defaults use as literals, so renumbering
 * a constant fails here before stored data is read as the wrong constant.
 */
package at.alvovan.mydarttraining.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The enums stored as codes in the database and the preferences must read back what was written,
 * and the codes that SQL and the preference defaults use literally must name the right constant.
 */
public class StoredEnumCodesTest {

    @Test
    public void everyStoredCodeReadsBackItsConstant() {
        // If two constants share a code, or the lookup misses one, the equality fails for at least
        // one of them.
        for (CheckoutModusEnum e : CheckoutModusEnum.values()) {
            assertEquals(e, CheckoutModusEnum.getByCode(e.getCode()));
        }
        for (CpuLevelEnum e : CpuLevelEnum.values()) {
            assertEquals(e, CpuLevelEnum.getByCode(e.getCode()));
        }
        for (ChallengeModeEnum e : ChallengeModeEnum.values()) {
            assertEquals(e, ChallengeModeEnum.getByCode(e.getCode()));
        }
        for (CricketGameEnum e : CricketGameEnum.values()) {
            assertEquals(e, CricketGameEnum.getByCode(e.getCode()));
        }
        for (CricketModusEnum e : CricketModusEnum.values()) {
            assertEquals(e, CricketModusEnum.getByCode(e.getCode()));
        }
        for (RtwSortEnum e : RtwSortEnum.values()) {
            assertEquals(e, RtwSortEnum.getBySortCode(e.getSortCode()));
        }
        for (Catch40ModusEnum e : Catch40ModusEnum.values()) {
            // Catch40ModusEnum's code is read from the field itself, not through a getter.
            assertEquals(e, Catch40ModusEnum.getByCode(e.code));
        }
        for (ShanghaiModeEnum e : ShanghaiModeEnum.values()) {
            assertEquals(e, ShanghaiModeEnum.getByCode(e.getCode()));
        }
        for (ScoringTargetEnum e : ScoringTargetEnum.values()) {
            // ScoringTargetEnum round-trips through its value instead of a code.
            assertEquals(e, ScoringTargetEnum.getByValue(e.getValue()));
        }
        // A code that no constant has gives null, so callers that read stored rows must handle
        // null.
        assertNull(CheckoutModusEnum.getByCode(99));
    }

    @Test
    public void codesUsedLiterallyInSqlNameTheirConstant() {
        // AufnahmeDao: checkoutModus 1 double out, 2 straight out, 3 masters out
        assertEquals(CheckoutModusEnum.Double_Out, CheckoutModusEnum.getByCode(1));
        assertEquals(CheckoutModusEnum.Straight_Out, CheckoutModusEnum.getByCode(2));
        assertEquals(CheckoutModusEnum.Masters_Out, CheckoutModusEnum.getByCode(3));
        // CricketGameSpielerDao: cricketModus 0 standard, 1 cut throat, 2 no score
        assertEquals(CricketModusEnum.STANDART, CricketModusEnum.getByCode(0));
        assertEquals(CricketModusEnum.CUT_THROAT, CricketModusEnum.getByCode(1));
        assertEquals(CricketModusEnum.NO_SCORE, CricketModusEnum.getByCode(2));
        // the cricket_game column was added with default 0 for the plain cricket games before it
        assertEquals(CricketGameEnum.CRICKET, CricketGameEnum.getByCode(0));
        // rtw.random: 0 in order, 1 random
        assertEquals(RtwSortEnum._1_BIS_20, RtwSortEnum.getBySortCode(0));
        assertEquals(RtwSortEnum.RANDOM, RtwSortEnum.getBySortCode(1));
        // ShanghaiDao: modus 1 is 1 to 7, modus 2 is 1 to 20
        assertEquals(ShanghaiModeEnum._1_7, ShanghaiModeEnum.getByCode(1));
        assertEquals(ShanghaiModeEnum._1_20, ShanghaiModeEnum.getByCode(2));
    }

    @Test
    public void challengeWithoutCpuIsNoCpuLevelAndCareerLevelsAreOneToFifteen() {
        // a challenge without CPU stores cpuLevel 0; the statistics treat cpuLevel > 0 as CPU games
        assertEquals(CpuLevelEnum.CHALLENGE, CpuLevelEnum.getByCode(0));
        // Every level except CHALLENGE needs a positive code, or its games would not count as CPU
        // games in the statistics.
        for (CpuLevelEnum e : CpuLevelEnum.values()) {
            if (e != CpuLevelEnum.CHALLENGE) {
                assertTrue(e.getCode() > 0);
            }
        }
        // CareerOverviewActivity offers the levels by code 1 to 15
        for (int code = 1; code <= 15; code++) {
            // The constant for code n must be named LEVEL_n, so code 7 gives LEVEL_7; a code with
            // no level ends in a NullPointerException from name().
            assertEquals("LEVEL_" + code, CpuLevelEnum.getByCode(code).name());
        }
    }

    @Test
    public void preferenceDefaultsNameAConstant() {
        // The default codes are: input format 0 is SCORE, game length 1 is BEST_OF, and category 0
        // is ALL.
        assertEquals(InputFormatEnum.SCORE, InputFormatEnum.getByCode(0));
        assertEquals(GameLengthEnum.BEST_OF, GameLengthEnum.getByCode(1));
        assertEquals(GameCategorieEnum.ALL, GameCategorieEnum.getByCode(0));
        // This enum is checked by its constant name rather than a code, so renaming _501 makes
        // valueOf throw.
        assertEquals(ProfileCompareModeEnum._501, ProfileCompareModeEnum.valueOf("_501"));
        // For these enums the test only requires that some constant exists for the default code,
        // not which one.
        assertNotNull(CheckoutTrainingModeEnum.getByCode(1));
        assertNotNull(Game121SafeHouseEnum.getByCode(1));
        assertNotNull(GrafikStatsEnum.getByCode(1));
        assertNotNull(GrafikZeitraumEnum.getByCode(1));
        assertNotNull(PlayTimeStatsEnum.getByCode(1));
        assertNotNull(ChallengeModeEnum.getByCode(1));
        assertNotNull(Catch40ModusEnum.getByCode(1));
        assertNotNull(CpuLevelEnum.getByCode(7));
    }
}
