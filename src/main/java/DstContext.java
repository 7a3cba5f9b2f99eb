import java.util.Calendar;

/**
 * Carries a region's name, offset and year into DaylightSaving, and the start and end of its
 * daylight-saving period back out of applyRule.
 */
public class DstContext {

    /**
     * applyRule reads its YEAR, MONTH and DATE.
     */
    Calendar calendar;
    /**
     * The region's name; loadRegionRule turns spaces into underscores.
     */
    String country;
    /**
     * Read with Float.parseFloat; a negative one ends the period in the following year.
     */
    String offset;

    /**
     * Written by applyRule. Months here are 1-based (1 = January), as in DaylightSaving.
     */
    int startYear, endYear, startDay, endDay, startMonth, endMonth;
}
