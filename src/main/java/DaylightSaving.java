/*
 * Finds a region's daylight-saving rule in a classpath resource of comma-separated records and
 * turns it into concrete start and end dates on a shared DstContext, alongside static arcsine and
 * arctangent helpers. loadRegionRule reads the context's country, scans the resource and fills the
 * rule fields and the found flag. applyRule then combines those fields with the context's calendar
 * date and offset, and writes the start and end year, month and day back to the context. applyRule
 * depends on loadRegionRule having run first; if no rule was found, it writes day 1 for both days
 * and an end year of 2000.
 */
import java.io.InputStream;
import java.util.Calendar;

public class DaylightSaving {

    /**
     * Set only by loadRegionRule when a record matches the region; applyRule computes dates from
     * the rule fields only while this is true.
     */
    boolean found;
    /**
     * Both instance methods dereference this, so an instance built with the no-argument
     * constructor needs it assigned before either is called.
     */
    DstContext context;

    /**
     * Raw text from the matched record. A day name is a weekday name or, when its rule text is
     * "no", a plain day number.
     */
    String startDayName, endDayName, startRuleText, endRuleText;
    /**
     * One-based months from the record; applyRule subtracts one before passing them to Calendar.
     */
    int startMonth, endMonth;


    public DaylightSaving() {
    }

    // Returns the complement (PI/2 minus) of asinChecked(value).
    public static double asin(double value) {
        double tempReturn;
        if ((tempReturn = asinChecked(value)) == Double.NaN)
            return tempReturn;
        return (Math.PI / 2) - tempReturn;
    }


    /**
     * Uses the identity asin(v) = atan(v / sqrt(1 - v*v)). The endpoints -1 and 1 are returned
     * directly because the square root there is zero, and inputs outside [-1, 1] give NaN.
     */
    public static double asinChecked(double value) {
        if ((value < -1) || (value > 1))
            return Double.NaN;
        if (value == -1)
            return -Math.PI / 2;
        if (value == 1)
            return Math.PI / 2;
        return atan(value / Math.sqrt(1 - (value * value)));
    }

    /**
     * Folds the argument into [0, 1] by symmetry (sign) and by reciprocal (pi/2 minus the result).
     * It then approximates on a small range and undoes each reduction in reverse order.
     */
    public static double atan(double value) {
        double p, x = value;
        int nSign = 0, nInv = 0, n30 = 0;
        if (x < 0.0) {
            x = -x;
            nSign = 1;
        }
        if (x > 1.0) {
            x = 1.0 / x;
            nInv = 1;
        }
        // reduce the argument by 30-degree steps until it is at most 15 degrees
        while (x > 0.2617993877991494) {
            x = (((x * 1.7320508075688772) - 1.0) * (1.0 / (x + 1.7320508075688772)));
            n30++;
        }
        p = (((0.55913709 / ((x * x) + 1.4087812)) + 0.60310579 - ((x * x) * 0.05160454)) * x);
        while (n30 != 0) {
            p += 0.5235987755982988;
            n30--;
        }
        if (nInv != 0)
            p = (Math.PI / 2) - p;
        if (nSign != 0)
            p = -p;
        return p;
    }

    /**
     * Picks the quadrant from the signs of x and y, because atan alone only spans -pi/2 to pi/2.
     * For example, y = 1 and x = -1 gives pi - atan(1), about 3pi/4. The origin returns 0, and the
     * vertical axis returns plus or minus pi/2 without dividing.
     */
    public static double atan2(double y, double x) {
        if ((x == 0.0) && (y == 0.0))
            return (0.0);
        if (x > 0.0) {
            return atan(y / x);
        } else if (x < 0.0) {
            if (y < 0)
                return -(Math.PI - atan(y / x));
            else
                return Math.PI - atan(-y / x);
        } else {
            if (y < 0)
                return -(Math.PI / 2);
            else
                return Math.PI / 2;
        }
    }


    DaylightSaving(DstContext context) {
        this.context = context;
    }


    /**
     * The defaults hold when no rule was found. Every weekday search works on a separate Calendar
     * so that context.calendar is not changed.
     */
    void applyRule() {
        int endYear = 2000;
        int startDay = 1;
        int endDay = 1;
        int year = context.calendar.get(Calendar.YEAR);
        Calendar monthday = Calendar.getInstance();
        monthday.set(Calendar.MONTH, context.calendar.get(Calendar.MONTH));
        monthday.set(Calendar.DATE, context.calendar.get(Calendar.DATE));
        monthday.set(Calendar.YEAR, year);
        monthday.set(Calendar.HOUR_OF_DAY, 0);
        monthday.set(Calendar.MINUTE, 0);

        if (found) {
            // A name that matches no weekday leaves the value 1, which is Calendar.SUNDAY.
            int startWeekday = 1;
            int endWeekday = 1;
            if (startDayName.toLowerCase().equalsIgnoreCase("sunday"))
                startWeekday = 1;
            else if (startDayName.toLowerCase().equalsIgnoreCase("monday"))
                startWeekday = 2;
            else if (startDayName.toLowerCase().equalsIgnoreCase("tuesday"))
                startWeekday = 3;
            else if (startDayName.toLowerCase().equalsIgnoreCase("wednesday"))
                startWeekday = 4;
            else if (startDayName.toLowerCase().equalsIgnoreCase("thursday"))
                startWeekday = 5;
            else if (startDayName.toLowerCase().equalsIgnoreCase("friday"))
                startWeekday = 6;
            else if (startDayName.toLowerCase().equalsIgnoreCase("saturday"))
                startWeekday = 7;
            if (endDayName.toLowerCase().equalsIgnoreCase("sunday"))
                endWeekday = 1;
            else if (endDayName.toLowerCase().equalsIgnoreCase("monday"))
                endWeekday = 2;
            else if (endDayName.toLowerCase().equalsIgnoreCase("tuesday"))
                endWeekday = 3;
            else if (endDayName.toLowerCase().equalsIgnoreCase("wednesday"))
                endWeekday = 4;
            else if (endDayName.toLowerCase().equalsIgnoreCase("thursday"))
                endWeekday = 5;
            else if (endDayName.toLowerCase().equalsIgnoreCase("friday"))
                endWeekday = 6;
            else if (endDayName.toLowerCase().equalsIgnoreCase("saturday"))
                endWeekday = 7;
            // a negative offset (southern hemisphere) ends the period in the following year
            // A null or non-numeric offset makes Float.parseFloat throw, and nothing in this
            // method catches it.
            if (Float.parseFloat(context.offset) < 0.0)
                endYear = year + 1;
            else
                endYear = year;
            // The "no" rule means the day field is a fixed day number. A non-numeric value there
            // makes Integer.parseInt throw out of this method.
            if (startRuleText.toLowerCase().equalsIgnoreCase("no")) {
                startDay = Integer.parseInt(startDayName);

            }
            if (endRuleText.toLowerCase().equalsIgnoreCase("no")) {
                endDay = Integer.parseInt(endDayName);


            }
            // The nth occurrence of the weekday within days 1 to 21. For example, with rule "2",
            // Sunday, March 2024: March 1 is a Friday, so Sundays fall on the 3rd and 10th, and
            // startDay becomes 10.
            if (startRuleText.toLowerCase().equalsIgnoreCase("1") || startRuleText.toLowerCase().equalsIgnoreCase("2") || startRuleText.toLowerCase().equalsIgnoreCase("3")) {

                int counter = 0;
                monthday.set(Calendar.MONTH, startMonth - 1);
                monthday.set(Calendar.YEAR, year);
                for (int k = 1; k <= 21; k++) {
                    monthday.set(Calendar.DATE, k);
                    if (startWeekday == monthday.get(Calendar.DAY_OF_WEEK))
                        counter++;
                    if (counter == Integer.parseInt(startRuleText)) {
                        startDay = k;
                        break;

                    }
                }

            }
            if (endRuleText.toLowerCase().equalsIgnoreCase("1") ||
                    endRuleText.toLowerCase().equalsIgnoreCase("2") ||
                    endRuleText.toLowerCase().equalsIgnoreCase("3")) {
                int counter = 0;
                monthday.set(Calendar.MONTH, endMonth - 1);
                // Uses endYear rather than year, so a period that wraps into the next year
                // searches the correct month.
                monthday.set(Calendar.YEAR, endYear);
                for (int k = 1; k <= 21; k++) {
                    monthday.set(Calendar.DATE, k);
                    if (endWeekday == monthday.get(Calendar.DAY_OF_WEEK))
                        counter++;
                    if (counter == Integer.parseInt(endRuleText)) {
                        endDay = k;
                        break;

                    }
                }

            }
            // The last occurrence of the weekday, searched backward from the month's length down
            // to day 22. For example, for Sunday in October 2024, the search goes 31 (Thursday),
            // 30, 29, 28, then 27 (Sunday), so the day is 27.
            if (startRuleText.toLowerCase().equalsIgnoreCase("end")) {
                monthday.set(Calendar.MONTH, startMonth - 1);
                monthday.set(Calendar.YEAR, year);
                monthday.set(Calendar.DATE, 1);
                for (int k = monthday.getActualMaximum(Calendar.DAY_OF_MONTH); k >= 22; k--) {
                    monthday.set(Calendar.DATE, k);
                    if (startWeekday == monthday.get(Calendar.DAY_OF_WEEK)) {
                        startDay = k;
                        break;

                    }
                }
            } else if (startRuleText.toLowerCase().equalsIgnoreCase("start")) {
                monthday.set(Calendar.MONTH, startMonth - 1);
                monthday.set(Calendar.YEAR, year);
                // The first occurrence of the weekday always falls within days 1 to 7. The loop
                // resets month and year on each pass before reading the weekday.
                for (int k = 1; k <= 8; k++) {
                    monthday.set(Calendar.DATE, k);
                    monthday.set(Calendar.MONTH, startMonth - 1);
                    monthday.set(Calendar.YEAR, year);
                    if (startWeekday == monthday.get(Calendar.DAY_OF_WEEK)) {
                        startDay = k;
                        break;
                    }
                }
            }
            if (endRuleText.toLowerCase().equalsIgnoreCase("end")) {
                monthday.set(Calendar.MONTH, endMonth - 1);
                monthday.set(Calendar.YEAR, endYear);
                monthday.set(Calendar.DATE, 1);
                for (int k = monthday.getActualMaximum(Calendar.DAY_OF_MONTH); k >= 22; k--) {
                    monthday.set(Calendar.DATE, k);
                    if (endWeekday == monthday.get(Calendar.DAY_OF_WEEK)) {
                        endDay = k;
                        break;

                    }
                }
            } else if (endRuleText.toLowerCase().equalsIgnoreCase("start")) {
                for (int k = 1; k <= 8; k++) {
                    monthday.set(Calendar.DATE, k);
                    monthday.set(Calendar.MONTH, endMonth - 1);
                    monthday.set(Calendar.YEAR, endYear);
                    if (endWeekday == monthday.get(Calendar.DAY_OF_WEEK)) {
                        endDay = k;
                        break;

                    }
                }
            }


        }
        // Written whether or not a rule was found. Without a match, the months are whatever
        // loadRegionRule last stored, or 0 if it never matched.
        context.startYear = year;
        context.endYear = endYear;
        context.startDay = startDay;
        context.endDay = endDay;
        context.startMonth = startMonth;
        context.endMonth = endMonth;


    }

    /**
     * Each record is expected as region, start day, end day, start rule, end rule, start month,
     * end month. The region compares against the country lowercased with spaces turned into
     * underscores.
     */
    void loadRegionRule() {
        int nextByte;
        InputStream file;
        StringBuffer data = new StringBuffer();
        int index1, index2, index3, index4, index5, index6;


        found = false;
        String region = context.country.replace(' ', '_').toLowerCase().trim();
        // A missing resource yields null, and the first read then fails into the catch below.
        file = getClass().getResourceAsStream("/country/daylight.txt");
        try (file) {
            while ((nextByte = file.read()) != -1) {

                // Carriage returns and line feeds are kept out of the buffer, and a record is
                // handled only when its line feed arrives. A last line with no line feed is never
                // examined.
                if ((nextByte != 13) && (nextByte != 10))
                    data.append((char) nextByte);
                if (nextByte == 10) {
                    String line = data.toString().trim().toLowerCase();
                    if (!region.equalsIgnoreCase(line.substring(0, data.toString().indexOf(",")))) {
                        // Clears the buffer so the next record starts empty. The first matching
                        // record ends the scan at the break below.
                        data.delete(0, 100);
                        continue;
                    }
                    index1 = line.indexOf(",");
                    index2 = line.indexOf(",", index1 + 1);
                    index3 = line.indexOf(",", index2 + 1);
                    index4 = line.indexOf(",", index3 + 1);
                    index5 = line.indexOf(",", index4 + 1);
                    index6 = line.indexOf(",", index5 + 1);
                    startDayName = line.substring(index1 + 1, index2).trim();
                    endDayName = line.substring(index2 + 1, index3).trim();

                    startRuleText = line.substring(index3 + 1, index4).trim();
                    endRuleText = line.substring(index4 + 1, index5).trim();
                    startMonth = Integer.parseInt(line.substring(index5 + 1, index6).trim());
                    endMonth = Integer.parseInt(line.substring(index6 + 1).trim());
                    found = true;
                    break;
                }
            }
        } catch (Exception e) {
            System.out.println("Unable to fetch daylight savings data");
        }


    }
}
