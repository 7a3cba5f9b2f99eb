/*
 * Tests DaylightSaving through the DstContext it fills: a region, offset and year go in, and
 * applyRule writes the period's start and end dates back. The rules test skips loadRegionRule and
 * sets the parsed rule fields by hand through apply.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import org.junit.jupiter.api.Test;

class DaylightSavingTest {

    /**
     * Only YEAR is set, so the calendar's month and day stay at the time the test runs.
     */
    private static DstContext context(String country, String offset, int year) {
        DstContext context = new DstContext();
        context.country = country;
        context.offset = offset;
        context.calendar = Calendar.getInstance();
        context.calendar.set(Calendar.YEAR, year);
        return context;
    }

    private static String period(DstContext context) {
        return context.startYear + "-" + context.startMonth + "-" + context.startDay + " "
                + context.endYear + "-" + context.endMonth + "-" + context.endDay;
    }

    /** Applies a rule given as "startDay,endDay,startRule,endRule,startMonth,endMonth". */
    private static String apply(String rule, String offset, int year) {
        String[] fields = rule.split(",");
        DstContext context = context("test", offset, year);
        DaylightSaving daylightSaving = new DaylightSaving(context);
        // These assignments take the place of loadRegionRule, giving applyRule the fields it
        // reads.
        daylightSaving.found = true;
        daylightSaving.startDayName = fields[0];
        daylightSaving.endDayName = fields[1];
        daylightSaving.startRuleText = fields[2];
        daylightSaving.endRuleText = fields[3];
        daylightSaving.startMonth = Integer.parseInt(fields[4]);
        daylightSaving.endMonth = Integer.parseInt(fields[5]);
        daylightSaving.applyRule();
        return period(context);
    }

    @Test
    void regionPeriodFromTheShippedRules() {
        DstContext context = context("United Kingdom", "0", 2026);
        DaylightSaving daylightSaving = new DaylightSaving(context);
        daylightSaving.loadRegionRule();
        daylightSaving.applyRule();
        assertTrue(daylightSaving.found);
        assertEquals("2026-3-29 2026-10-25", period(context));
    }

    @Test
    void rules() {
        // Rule text "no" takes the day fields as day numbers; a number n picks the nth weekday, so
        // in 2026, where March 1 is a Sunday, 1 and 2 give March 1 and 8.
        assertEquals("2021-3-22 2021-9-22", apply("22,22,no,no,3,9", "1", 2021));
        assertEquals("2026-3-1 2026-3-8", apply("sunday,sunday,1,2,3,3", "1", 2026));
        assertEquals("2026-3-15 2026-11-1", apply("sunday,sunday,3,start,3,11", "1", 2026));
        // "start" picks the first weekday: October 4, 2026 is the first Sunday, October 1 the
        // first Thursday, and the end is kept though it precedes the start.
        assertEquals("2026-10-4 2026-10-1", apply("sunday,thursday,start,1,10,10", "1", 2026));
        // last weekday of a 30-day month, also where the 1st of the next month is that weekday
        assertEquals("2026-9-27 2026-9-24", apply("sunday,thursday,end,end,9,9", "1", 2026));
        // a negative offset looks up the end in the following year
        assertEquals("2026-9-27 2027-4-4", apply("sunday,sunday,end,start,9,4", "-1", 2026));
        assertEquals("2026-9-27 2027-4-25", apply("sunday,sunday,end,end,9,4", "-1", 2026));
    }

    @Test
    void regionWithoutARuleLineGetsTheDefaults() {
        DstContext context = context("France", "1", 2026);
        DaylightSaving daylightSaving = new DaylightSaving(context);
        daylightSaving.loadRegionRule();
        daylightSaving.applyRule();
        assertFalse(daylightSaving.found);
        // With no rule line, found stays false and applyRule leaves months at 0, days at 1 and the
        // end year at 2000.
        assertEquals("2026-0-1 2000-0-1", period(context));
    }
}
