import java.util.Calendar;

/**
 * Prints the daylight-saving period of a region for a year.
 * Arguments: region name, offset, year; for example "new zealand" -1 2026.
 */
public class DaylightSavingExample {

    public static void main(String[] args) {
        DstContext context = new DstContext();
        context.country = args[0];
        context.offset = args[1];
        context.calendar = Calendar.getInstance();
        context.calendar.set(Calendar.YEAR, Integer.parseInt(args[2]));

        DaylightSaving daylightSaving = new DaylightSaving(context);
        daylightSaving.loadRegionRule();
        daylightSaving.applyRule();
        if (!daylightSaving.found) {
            System.out.println("No daylight-saving rule for " + args[0]);
            return;
        }
        System.out.println("Starts " + context.startYear + "-" + context.startMonth + "-" + context.startDay);
        System.out.println("Ends   " + context.endYear + "-" + context.endMonth + "-" + context.endDay);
    }
}
