/*
 * Lays out a season as an ordered list of CareerEvent objects. The loop runs once per European
 * Tour stop and emits two pro tour events, the stop's qualifier and the stop itself. It inserts
 * The Open after stop 2 and the Ballroom Classic after stop 3. The fixed majors and their
 * qualifiers follow in a set order. Every event with prize money gets it from fund, which maps a
 * list of amounts onto placement bands.
 */
package at.alvovan.mydarttraining.base.career;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds the events of one season in playing order: two pro tour events before each of the four
 * European Tour stops, with The Open and the Ballroom Classic in between, then the remaining
 * majors. Every qualifier comes right before its event, the European Circuit Championship after
 * the last European Tour event, the Circuit Open Finals after the last pro tour event and the
 * World Championship last. Prize money is in GBP.
 */
public class CareerCalendarFactory {

    private static final String CURRENCY = "GBP";
    private static final int EUROPEAN_TOUR_EVENTS = 4;

    public List<CareerEvent> createSeasonEvents(CareerSeasonPreset seasonPreset, CareerDistancePreset distancePreset) {
        List<CareerEvent> events = new ArrayList<>();
        // One counter serves all four loop passes, so the pro tour events are numbered 1 to 8
        // instead of restarting per stop.
        int proTour = 0;
        for (int europeanTour = 1; europeanTour <= EUROPEAN_TOUR_EVENTS; europeanTour++) {
            events.add(proTourEvent(++proTour, distancePreset));
            events.add(proTourEvent(++proTour, distancePreset));
            // The qualifier gets only a best-of legs value, with no prize fund or round distances,
            // and its series number matches the stop it leads into.
            events.add(new CareerEvent(String.format(Locale.ROOT, "QET-%02d", europeanTour),
                    "European Tour Qualifier " + europeanTour, CareerEventType.EUROPEAN_TOUR_QUALIFIER,
                    europeanTour, 88, distancePreset.getQualifierBestOf()));
            events.add(new CareerEvent(String.format(Locale.ROOT, "ET-%02d", europeanTour),
                    "European Tour " + europeanTour, CareerEventType.EUROPEAN_TOUR,
                    europeanTour, 48, distancePreset.getQualifierBestOf(),
                    fund(48, 30000, 12000, 8500, 6000, 4000, 2500, 1250), distancePreset.getDistances()));
            if (europeanTour == 2) {
                // Eight amounts over 128 players give the bands 1, 2, 3-4, 5-8, 9-16, 17-32, 33-64
                // and 65-128.
                events.add(new CareerEvent("OPEN-01", "The Open", CareerEventType.MAJOR, 1, 128,
                        distancePreset.getQualifierBestOf(),
                        fund(128, 100000, 50000, 25000, 15000, 10000, 5000, 2500, 1250),
                        distancePreset.getOpenDistances()));
            }
            if (europeanTour == 3) {
                // Six amounts over 32 players end with the band 17-32, so every player in the
                // field is paid.
                events.add(new CareerEvent("BALLROOM-01", "Ballroom Classic", CareerEventType.MAJOR_32, 1, 32,
                        distancePreset.getQualifierBestOf(),
                        fund(32, 200000, 100000, 50000, 30000, 15000, 10000),
                        distancePreset.getBallroomClassicDistances()));
            }
        }
        // The name makes the tournament a double-in event.
        events.add(new CareerEvent("WGP-01", "Double-In Masters", CareerEventType.MAJOR_32, 1, 32,
                distancePreset.getQualifierBestOf(), fund(32, 120000, 60000, 40000, 25000, 15000, 7500),
                distancePreset.getWorldGrandPrixSetDistances(), true, 5));
        events.add(new CareerEvent("ECC-01", "European Circuit Championship", CareerEventType.MAJOR_32, 1, 32,
                distancePreset.getQualifierBestOf(), fund(32, 120000, 60000, 32000, 20000, 12000, 6000),
                distancePreset.getEuropeanCircuitChampionshipDistances()));
        // The Prime qualifier plays sets of three legs, best of three sets.
        events.add(new CareerEvent("QPRIME-01", "The Prime Qualifier", CareerEventType.MAJOR_QUALIFIER, 1, 104, 3));
        // The two trailing arguments turn on set play with 3 legs per set, the same order the
        // codec's constructor call uses.
        events.add(new CareerEvent("PRIME-01", "The Prime", CareerEventType.MAJOR_32, 1, 32,
                distancePreset.getQualifierBestOf(), fund(32, 150000, 70000, 40000, 20000, 10000, 5000),
                distancePreset.getPrimeSetDistances(), true, 3));
        // Seven amounts over 64 players end with the band 33-64.
        events.add(new CareerEvent("COF-01", "Circuit Open Finals", CareerEventType.MAJOR_64, 1, 64,
                distancePreset.getQualifierBestOf(), fund(64, 120000, 60000, 30000, 20000, 10000, 5000, 2500),
                distancePreset.getCircuitOpenFinalsDistances()));
        // Like the other qualifiers it has no prize fund, so the codec saves it without one.
        events.add(new CareerEvent("QWC-01", "World Championship Qualifier", CareerEventType.MAJOR_QUALIFIER,
                1, 48, distancePreset.getQualifierBestOf()));
        // Set play with 5 legs per set; the last band of its 96-player fund is 65-96, because
        // bands are cut at the field size.
        events.add(new CareerEvent("WC-01", "World Championship", CareerEventType.WORLD_CHAMPIONSHIP, 1, 96,
                distancePreset.getQualifierBestOf(),
                fund(96, 500000, 200000, 100000, 50000, 35000, 25000, 15000, 7500),
                distancePreset.getWorldChampionshipSetDistances(), true, 5));
        return events;
    }

    private CareerEvent proTourEvent(int number, CareerDistancePreset distancePreset) {
        return new CareerEvent(String.format(Locale.ROOT, "PC-%02d", number), "Players Championship " + number,
                CareerEventType.PRO_TOUR, number, 128, distancePreset.getQualifierBestOf(),
                fund(128, 15000, 10000, 5000, 3500, 2500, 1500, 1000), distancePreset.getDistances());
    }

    /**
     * Amounts per player from the winner down, one per knockout round: 1, 2, 3-4, 5-8, 9-16 and so
     * on, matching the ranks the losers of each round get. The last band ends at the field size,
     * e.g. 33-48 for 48 players.
     */
    private CareerPrizeFund fund(int participants, long... amounts) {
        List<CareerPrizeMoneyBand> bands = new ArrayList<>();
        // amounts[0] is read without a check, so at least one amount is required, and it always
        // pays the winner alone.
        bands.add(new CareerPrizeMoneyBand(1, 1, amounts[0]));
        int best = 2;
        for (int index = 1; index < amounts.length; index++) {
            // Each band ends at twice its start minus 2 (start 3 gives 3-4, start 5 gives 5-8),
            // capped at the field size; the next band starts right after.
            int worst = Math.min(participants, best * 2 - 2);
            bands.add(new CareerPrizeMoneyBand(best, worst, amounts[index]));
            best = worst + 1;
        }
        return new CareerPrizeFund(CURRENCY, bands);
    }
}
