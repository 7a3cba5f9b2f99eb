/*
 * Checks the shape of the AstronomyTables arrays: daysInMonth has 14 entries whose ends repeat
 * entries 12 and 1, and the 195 periodic terms each take three phase values.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

class AstronomyTablesTest {

    @Test
    void tablesHoldWhatTheirCommentsState() {
        assertEquals(14, AstronomyTables.daysInMonth.length);
        assertEquals(AstronomyTables.daysInMonth[12], AstronomyTables.daysInMonth[0]);
        assertEquals(AstronomyTables.daysInMonth[1], AstronomyTables.daysInMonth[13]);
        assertEquals(195, Arrays.stream(AstronomyTables.periodicTermsCount).sum());
        assertEquals(3 * 195, AstronomyTables.periodicTermsPhase.length);
    }
}
