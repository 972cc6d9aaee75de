/*
 * Turns a tournament's players into scheduled games. Each round-robin or knockout builder first
 * collects Spielvorgabe templates in a set, then hands each one to createTurnierSpiel, which
 * resolves seed numbers to players through their order ids and appends a finished TurnierSpiel to
 * the tournament's game list. Knockout builders give real seed numbers only to first-round games,
 * pass 0 for both seats of later games, and number all games of a draw with consecutive order ids,
 * round by round. shuffleOrderIds hands out the order ids 1..n that those seed numbers refer to,
 * so it must run before a builder if the draw is to use the shuffled ids. The helper keeps no
 * state of its own; all data lives in the Turnier passed in.
 */
package at.alvovan.mydarttraining.base.turnier;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * creates a game plan for tournament games
 */
public class SpielplanHelper {

    /**
     * creates the game object from the game default object
     *
     * @param turnier
     * @param spielvorgabe
     */
    public void createTurnierSpiel(Turnier turnier, Spielvorgabe spielvorgabe, GruppenEnum gruppe) {
        // Each call builds one new game and appends it, so calling twice with the same template
        // yields two games.
        TurnierSpiel spiel = new TurnierSpiel();

        // Seed numbers in the template are player order ids, and knockout games after the first
        // round carry 0 here. Players are resolved once, at creation, so later changes to order
        // ids do not change which player object a game already holds.
        TurnierSpieler turnierspielerByOrderId1 = turnier.getTurnierspielerByOrderId(spielvorgabe.spieler1);
        TurnierSpieler turnierspielerByOrderId2 = turnier.getTurnierspielerByOrderId(spielvorgabe.spieler2);
        spiel.setSpieler1(turnierspielerByOrderId1);
        spiel.setSpieler2(turnierspielerByOrderId2);
        spiel.setOrderId(spielvorgabe.orderId);
        // Group is passed through as given: A for round-robin games, null from every knockout
        // builder.
        spiel.setGruppe(gruppe);
        // The distance is looked up by the template's round type, so one tournament can give each
        // round type its own distance. Its unit depends on the mode checked next.
        int distanz = turnier.getTurnierDistanz(spielvorgabe.rundenArt);
        //if we play by sets, best of legs is the legs per set and best of sets is the distanz
        if (turnier.getDistanzModus() == DistanzModusEnum.SET) {
            // In set mode the distance counts sets. Example: with 5 legs per set and a distance of
            // 3, the game is best of 3 sets, each best of 5 legs.
            spiel.setBestOfLegs(turnier.getLegsPerSet());
            spiel.setBestOfSets(distanz);
        } //otherwise its simple
        else {
            // In leg mode the distance is the leg count and the set count is fixed at 1, so a
            // distance of 7 gives a single set of best of 7 legs.
            spiel.setBestOfLegs(distanz);
            spiel.setBestOfSets(1);
        }

        // The type comes from the tournament's start score, so all games of one tournament get the
        // same type.
        spiel.setTyp(Spieltyp.getTypForStartScore(turnier.getStartScore()));
        spiel.setRunde(spielvorgabe.runde);
        // Round number and the knockout flag are copied unchanged from the template.
        spiel.setKoRunde(spielvorgabe.koRunde);


        // Only a non-null label is copied; otherwise the game keeps whatever label a new
        // TurnierSpiel starts with.
        if (spielvorgabe.spielBezeichnung != null) {
            spiel.setSpielBezeichnung(spielvorgabe.spielBezeichnung);
        }

        // The tournament's game list is changed in place; nothing here checks for games already
        // added by an earlier call.
        turnier.getTurnierSpiele().add(spiel);
    }

    /**
     * shuffles the order ids of the players
     *
     * @param turnier
     */
    public void shuffleOrderIds(Turnier turnier) {
        // Works on the tournament's own player list, so the players themselves receive the new
        // order ids.
        List<TurnierSpieler> turnierSpielers = turnier.getTurnierSpieler();

        // Pool of the ids still free, 1..n for n players; for example, three players give [1, 2,
        // 3].
        List<Integer> numbers = new ArrayList<>();
        int index = 1;
        // Fills the pool without gaps. For an empty player list it stays empty and the loop below
        // does nothing.
        while (numbers.size() < turnierSpielers.size()) {
            numbers.add(index++);
        }

        for (TurnierSpieler toSetSpieler : turnierSpielers) {

        // Picks a random position among the ids still left. With one id left the position is 0,
        // the only value nextInt(1) could return anyway. A new Random is created for each player.
        int zahl = numbers.size() != 1? new Random().nextInt(numbers.size()) : 0;
        // Each player takes the id at that position. After the loop the ids form a random
        // permutation of 1..n with no duplicates.
        toSetSpieler.setOrderId(numbers.get(zahl));

        // zahl is an int, so this is List.remove(int), which removes by position rather than by
        // value; the id just handed out leaves the pool. Example: pool [1, 2, 3] with zahl 1 gives
        // id 2 and leaves [1, 3].
        numbers.remove(zahl);

    }
    }

    /**
     * Builds a full round robin for every player in the tournament and puts each game in group A.
     */
    public void generateRoundRobin(Turnier turnier) {
        // Template seed numbers run from 1 to the player count, matching the order ids that
        // shuffleOrderIds hands out.
        Set<Spielvorgabe> spielvorgaben = getRoundRobinVorgabe(turnier.getTurnierSpieler().size());
        // A HashSet does not keep insertion order, so games are appended in no fixed sequence. The
        // order id on each game carries the intended play order.
        for (Spielvorgabe spielvorgabe : spielvorgaben) {
            createTurnierSpiel(turnier, spielvorgabe, GruppenEnum.A);
        }
    }

    /**
     * Uses the circle method. Position 0 stays fixed, the others turn one step per round, and each
     * round pairs positions from the outside in. Returns no templates for 0 or 1 player and one
     * template for 2.
     */
    public Set<Spielvorgabe> getRoundRobinVorgabe(int spielerAnzahl) {
        Set<Spielvorgabe> vorgaben = new HashSet<>();
        // An odd count gets one extra phantom number so each round splits into pairs; whoever
        // meets the phantom sits out that round. Example: 5 players become 6, with 6 as the
        // phantom.
        int spieleranzahlGerade = spielerAnzahl % 2 != 0 ? spielerAnzahl + 1 : spielerAnzahl;

        // Position i starts with player number i + 1, e.g. [1, 2, 3, 4] for four players.
        int playerIndex[] = new int[spieleranzahlGerade];

        for (int i = 0; i < playerIndex.length; i++) {
            playerIndex[i] = i + 1;
        }

        // Order ids count only real games and keep rising across rounds, so they form one gapless
        // sequence over the whole schedule.
        int orderId = 1;
        int runde = 1;
        // An even field of n needs n - 1 rounds for everyone to meet everyone once: 4 players give
        // 3 rounds, and 5 players (padded to 6) give 5.
        for (int i = 1; i < spieleranzahlGerade; i++) {
            //from the outside to the inside

            for (int j = 0; j < spieleranzahlGerade / 2; j++) {
                // Pairs position j with its mirror from the end; for 6 positions that is 0-5, 1-4
                // and 2-3.
                int index1 = j;
                int index2 = spieleranzahlGerade - 1 - j;
                int spieler1 = playerIndex[index1];
                int spieler2 = playerIndex[index2];

                // Skips any pair that contains the phantom, the only number above spielerAnzahl.
                // This is also why orderId grows only inside this branch.
                if (spieler1 <= spielerAnzahl && spieler2 <= spielerAnzahl) {
                    // Round-robin templates carry ROUND_ROBIN as round type, which
                    // createTurnierSpiel uses to look up the match distance.
                    Spielvorgabe vorgabe = new Spielvorgabe(spieler1, spieler2, orderId, runde, RundenArtEnum.ROUND_ROBIN);
                    vorgaben.add(vorgabe);

                    orderId++;
                }
            }

            //afterwards rotate all players except the first one by one position
            int last = spieleranzahlGerade - 1;
            // Saves the last entry before the shift overwrites it.
            int lastValue = playerIndex[last];
            // Moves positions 1..last-1 one place to the right while position 0 stays put. Walking
            // backwards copies each value before it is overwritten.
            for (int j = last; j > 1; j--) {
                playerIndex[j] = playerIndex[j - 1];
            }
            // The saved value wraps to position 1. Trace for four players: [1,2,3,4] pairs 1-4 and
            // 2-3; [1,4,2,3] pairs 1-3 and 4-2; [1,3,4,2] pairs 1-2 and 3-4. Every pair occurs
            // exactly once.
            playerIndex[1] = lastValue;

            runde++;
        }
        // The set is empty for fewer than two players, and generateRoundRobin then adds nothing.
        return vorgaben;
    }

    /**
     * generates a KO-Rounds with 128 players
     *
     * @param turnier
     */
    public void generateKoRound128(Turnier turnier) {
        //first round
        Set<Spielvorgabe> spielvorgaben = new HashSet<>();

        // Round 1 uses order ids 1 to 64, and each pair adds up to 129 (1 vs 128, 64 vs 65 and so
        // on). Seed 1 opens the list and seed 2 opens its second half at order id 33, so the two
        // top seeds start in opposite halves.
        spielvorgaben.add(new Spielvorgabe(1, 128, 1, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_1));
        spielvorgaben.add(new Spielvorgabe(64, 65, 2, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_2));
        spielvorgaben.add(new Spielvorgabe(32, 97, 3, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_3));
        spielvorgaben.add(new Spielvorgabe(33, 96, 4, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_4));
        spielvorgaben.add(new Spielvorgabe(16, 113, 5, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_5));
        spielvorgaben.add(new Spielvorgabe(49, 80, 6, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_6));
        spielvorgaben.add(new Spielvorgabe(17, 112, 7, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_7));
        spielvorgaben.add(new Spielvorgabe(48, 81, 8, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_8));
        spielvorgaben.add(new Spielvorgabe(8, 121, 9, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_9));
        spielvorgaben.add(new Spielvorgabe(57, 72, 10, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_10));
        spielvorgaben.add(new Spielvorgabe(25, 104, 11, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_11));
        spielvorgaben.add(new Spielvorgabe(40, 89, 12, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_12));
        spielvorgaben.add(new Spielvorgabe(9, 120, 13, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_13));
        spielvorgaben.add(new Spielvorgabe(56, 73, 14, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_14));
        spielvorgaben.add(new Spielvorgabe(24, 105, 15, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_15));
        spielvorgaben.add(new Spielvorgabe(41, 88, 16, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_16));
        spielvorgaben.add(new Spielvorgabe(4, 125, 17, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_17));
        spielvorgaben.add(new Spielvorgabe(61, 68, 18, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_18));
        spielvorgaben.add(new Spielvorgabe(29, 100, 19, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_19));
        spielvorgaben.add(new Spielvorgabe(36, 93, 20, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_20));
        spielvorgaben.add(new Spielvorgabe(13, 116, 21, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_21));
        spielvorgaben.add(new Spielvorgabe(52, 77, 22, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_22));
        spielvorgaben.add(new Spielvorgabe(20, 109, 23, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_23));
        spielvorgaben.add(new Spielvorgabe(45, 84, 24, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_24));
        spielvorgaben.add(new Spielvorgabe(5, 124, 25, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_25));
        spielvorgaben.add(new Spielvorgabe(60, 69, 26, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_26));
        spielvorgaben.add(new Spielvorgabe(28, 101, 27, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_27));
        spielvorgaben.add(new Spielvorgabe(37, 92, 28, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_28));
        spielvorgaben.add(new Spielvorgabe(12, 117, 29, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_29));
        spielvorgaben.add(new Spielvorgabe(53, 76, 30, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_30));
        spielvorgaben.add(new Spielvorgabe(21, 108, 31, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_31));
        spielvorgaben.add(new Spielvorgabe(44, 85, 32, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_32));
        spielvorgaben.add(new Spielvorgabe(2, 127, 33, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_33));
        spielvorgaben.add(new Spielvorgabe(63, 66, 34, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_34));
        spielvorgaben.add(new Spielvorgabe(31, 98, 35, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_35));
        spielvorgaben.add(new Spielvorgabe(34, 95, 36, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_36));
        spielvorgaben.add(new Spielvorgabe(15, 114, 37, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_37));
        spielvorgaben.add(new Spielvorgabe(50, 79, 38, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_38));
        spielvorgaben.add(new Spielvorgabe(18, 111, 39, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_39));
        spielvorgaben.add(new Spielvorgabe(47, 82, 40, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_40));
        spielvorgaben.add(new Spielvorgabe(7, 122, 41, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_41));
        spielvorgaben.add(new Spielvorgabe(58, 71, 42, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_42));
        spielvorgaben.add(new Spielvorgabe(26, 103, 43, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_43));
        spielvorgaben.add(new Spielvorgabe(39, 90, 44, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_44));
        spielvorgaben.add(new Spielvorgabe(10, 119, 45, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_45));
        spielvorgaben.add(new Spielvorgabe(55, 74, 46, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_46));
        spielvorgaben.add(new Spielvorgabe(23, 106, 47, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_47));
        spielvorgaben.add(new Spielvorgabe(42, 87, 48, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_48));
        spielvorgaben.add(new Spielvorgabe(3, 126, 49, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_49));
        spielvorgaben.add(new Spielvorgabe(62, 67, 50, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_50));
        spielvorgaben.add(new Spielvorgabe(30, 99, 51, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_51));
        spielvorgaben.add(new Spielvorgabe(35, 94, 52, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_52));
        spielvorgaben.add(new Spielvorgabe(14, 115, 53, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_53));
        spielvorgaben.add(new Spielvorgabe(51, 78, 54, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_54));
        spielvorgaben.add(new Spielvorgabe(19, 110, 55, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_55));
        spielvorgaben.add(new Spielvorgabe(46, 83, 56, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_56));
        spielvorgaben.add(new Spielvorgabe(6, 123, 57, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_57));
        spielvorgaben.add(new Spielvorgabe(59, 70, 58, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_58));
        spielvorgaben.add(new Spielvorgabe(27, 102, 59, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_59));
        spielvorgaben.add(new Spielvorgabe(38, 91, 60, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_60));
        spielvorgaben.add(new Spielvorgabe(11, 118, 61, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_61));
        spielvorgaben.add(new Spielvorgabe(54, 75, 62, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_62));
        spielvorgaben.add(new Spielvorgabe(22, 107, 63, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_63));
        spielvorgaben.add(new Spielvorgabe(43, 86, 64, 1, RundenArtEnum.LAST_128, true, SpielbezeichnungEnum.L128_64));

        // Faktor 0 turns every last-64 seed into 0, so this round gets the labels of a 64 draw
        // with empty seats. Offset 64 gives it order ids 65 to 96 in round 2.
        generateL64(2, 64, spielvorgaben, 0);
        // Each offset equals the number of games planned so far, keeping order ids gapless: the
        // last 32 take ids 97 to 112 in round 3.
        generateL32(3, 96, spielvorgaben);
        // Last 16: order ids 113 to 120 in round 4, all seats 0.
        generateL16(4, 112, spielvorgaben);
        // Quarter finals: order ids 121 to 124 in round 5.
        generateQuarterFinal(5, 120, spielvorgaben);
        // Semi finals: order ids 125 and 126 in round 6.
        generateSemiFinal(6, 124, spielvorgaben);
        // The final takes order id 127 in round 7, making 127 games for 128 players.
        generateFinal(7, 126, spielvorgaben);

        // Every template, placeholder or not, becomes a game only now, once the whole bracket is
        // planned; none gets a group.
        for (Spielvorgabe spielvorgabe : spielvorgaben) {
            createTurnierSpiel(turnier, spielvorgabe, null);
        }
    }


    /**
     * generates a KO-Rounds with 64 players
     *
     * @param turnier
     */
    public void generateKoRound64(Turnier turnier) {
        //first round
        Set<Spielvorgabe> spielvorgaben = new HashSet<>();

        // Faktor 1 keeps the real seeds, with pairs adding up to 65 (1 vs 64, 32 vs 33, ...), as
        // round 1 with order ids 1 to 32.
        generateL64(1, 0, spielvorgaben, 1);
        // Offsets continue the count: last 32 with ids 33 to 48 in round 2, last 16 with 49 to 56
        // in round 3.
        generateL32(2, 32, spielvorgaben);
        generateL16(3, 48, spielvorgaben);
        // Quarter finals take ids 57 to 60, semi finals 61 and 62, and the final 63 in round 6.
        generateQuarterFinal(4, 56, spielvorgaben);
        generateSemiFinal(5, 60, spielvorgaben);
        generateFinal(6, 62, spielvorgaben);

        // 63 games in total, one fewer than the 64 players.
        for (Spielvorgabe spielvorgabe : spielvorgaben) {
            createTurnierSpiel(turnier, spielvorgabe, null);
        }
    }

    public void generateKoRound48(Turnier turnier) {
        // The fixed layout below names seeds 1 to 48 directly, so any other player count is
        // rejected before anything is added to the tournament.
        if (turnier.getTurnierSpieler().size() != 48) {
            throw new IllegalArgumentException("A European Tour bracket requires 48 players");
        }
        Set<Spielvorgabe> spielvorgaben = new HashSet<>();

        // Only the even-numbered last-64 labels are used, one for each of the 16 first-round
        // games, in ascending order.
        SpielbezeichnungEnum[] l64Bezeichnungen = new SpielbezeichnungEnum[16];
        l64Bezeichnungen[0] = SpielbezeichnungEnum.L64_2;
        l64Bezeichnungen[1] = SpielbezeichnungEnum.L64_4;
        l64Bezeichnungen[2] = SpielbezeichnungEnum.L64_6;
        l64Bezeichnungen[3] = SpielbezeichnungEnum.L64_8;
        l64Bezeichnungen[4] = SpielbezeichnungEnum.L64_10;
        l64Bezeichnungen[5] = SpielbezeichnungEnum.L64_12;
        l64Bezeichnungen[6] = SpielbezeichnungEnum.L64_14;
        l64Bezeichnungen[7] = SpielbezeichnungEnum.L64_16;
        l64Bezeichnungen[8] = SpielbezeichnungEnum.L64_18;
        l64Bezeichnungen[9] = SpielbezeichnungEnum.L64_20;
        l64Bezeichnungen[10] = SpielbezeichnungEnum.L64_22;
        l64Bezeichnungen[11] = SpielbezeichnungEnum.L64_24;
        l64Bezeichnungen[12] = SpielbezeichnungEnum.L64_26;
        l64Bezeichnungen[13] = SpielbezeichnungEnum.L64_28;
        l64Bezeichnungen[14] = SpielbezeichnungEnum.L64_30;
        l64Bezeichnungen[15] = SpielbezeichnungEnum.L64_32;

        // One last-32 label per round-2 game, used in this order.
        SpielbezeichnungEnum[] l32Bezeichnungen = {SpielbezeichnungEnum.L32_1, SpielbezeichnungEnum.L32_2, SpielbezeichnungEnum.L32_3, SpielbezeichnungEnum.L32_4, SpielbezeichnungEnum.L32_5, SpielbezeichnungEnum.L32_6, SpielbezeichnungEnum.L32_7,
                                                   SpielbezeichnungEnum.L32_8, SpielbezeichnungEnum.L32_9, SpielbezeichnungEnum.L32_10, SpielbezeichnungEnum.L32_11,
                                                   SpielbezeichnungEnum.L32_12, SpielbezeichnungEnum.L32_13, SpielbezeichnungEnum.L32_14, SpielbezeichnungEnum.L32_15, SpielbezeichnungEnum.L32_16};

        // The 16 top seeds skip round 1 and enter in round 2. This list holds seeds 1 to 16, each
        // once, in the same order as the first seeds of the 32-player first round.
        int l32Free[] = {1, 16, 9, 8, 4, 13, 5, 12, 2, 15, 7, 10, 3, 14, 6, 11};

        // Each pass adds one round-1 game and one round-2 game, 32 templates in all.
        for (int i = 0; i < 16; i++) {
            // Seeds 17 to 48 play round 1 in pairs that add up to 65: i = 0 gives 17 vs 48 with
            // order id 1, and i = 15 gives 32 vs 33 with order id 16.
            spielvorgaben.add(new Spielvorgabe(i + 17, 48 - i, i + 1, 1, RundenArtEnum.LAST_64, true, l64Bezeichnungen[i]));
            // The seeded player of each last-32 game is known now, and the opponent seat stays 0.
            // Order ids 17 to 32 follow the 16 first-round games; for example, i = 1 puts seed 16
            // into L32_2 with order id 18.
            spielvorgaben.add(new Spielvorgabe(l32Free[i], 0, i + 17, 2, RundenArtEnum.LAST_32, true, l32Bezeichnungen[i]));
        }

        // The shared helpers fill in placeholder rounds: last 16 with ids 33 to 40 in round 3,
        // quarter finals 41 to 44, semi finals 45 and 46.
        generateL16(3, 32, spielvorgaben);
        generateQuarterFinal(4, 40, spielvorgaben);
        generateSemiFinal(5, 44, spielvorgaben);
        // The final with order id 47 in round 6 completes 47 games for 48 players.
        generateFinal(6, 46, spielvorgaben);

        for (Spielvorgabe spielvorgabe : spielvorgaben) {
            createTurnierSpiel(turnier, spielvorgabe, null);
        }
    }

    /**
     * Adds the 32 last-64 templates with order ids orderOffset+1 to orderOffset+32, all in the
     * given round. Faktor multiplies every seed number: 1 gives the real seeds, 0 puts 0 in both
     * seats for a round whose players are not known yet.
     */
    public void generateL64(int runde, int orderOffset, Set<Spielvorgabe> spielvorgaben, int faktor) {
        // With faktor 1 each pair adds up to 65, and L64_n always gets order id n + orderOffset.
        spielvorgaben.add(new Spielvorgabe(1 * faktor, 64 * faktor, 1 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_1));
        spielvorgaben.add(new Spielvorgabe(32 * faktor, 33 * faktor, 2 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_2));
        spielvorgaben.add(new Spielvorgabe(16 * faktor, 49 * faktor, 3 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_3));
        spielvorgaben.add(new Spielvorgabe(17 * faktor, 48 * faktor, 4 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_4));
        spielvorgaben.add(new Spielvorgabe(8 * faktor, 57 * faktor, 5 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_5));
        spielvorgaben.add(new Spielvorgabe(25 * faktor, 40 * faktor, 6 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_6));
        spielvorgaben.add(new Spielvorgabe(9 * faktor, 56 * faktor, 7 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_7));
        spielvorgaben.add(new Spielvorgabe(24 * faktor, 41 * faktor, 8 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_8));
        spielvorgaben.add(new Spielvorgabe(4 * faktor, 61 * faktor, 9 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_9));
        spielvorgaben.add(new Spielvorgabe(29 * faktor, 36 * faktor, 10 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_10));
        spielvorgaben.add(new Spielvorgabe(13 * faktor, 52 * faktor, 11 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_11));
        spielvorgaben.add(new Spielvorgabe(20 * faktor, 45 * faktor, 12 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_12));
        spielvorgaben.add(new Spielvorgabe(5 * faktor, 60 * faktor, 13 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_13));
        spielvorgaben.add(new Spielvorgabe(28 * faktor, 37 * faktor, 14 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_14));
        spielvorgaben.add(new Spielvorgabe(12 * faktor, 53 * faktor, 15 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_15));
        spielvorgaben.add(new Spielvorgabe(21 * faktor, 44 * faktor, 16 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_16));
        // With faktor 1, seed 2 opens the second half of the list at L64_17, opposite seed 1 in
        // L64_1.
        spielvorgaben.add(new Spielvorgabe(2 * faktor, 63 * faktor, 17 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_17));
        spielvorgaben.add(new Spielvorgabe(31 * faktor, 34 * faktor, 18 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_18));
        spielvorgaben.add(new Spielvorgabe(15 * faktor, 50 * faktor, 19 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_19));
        spielvorgaben.add(new Spielvorgabe(18 * faktor, 47 * faktor, 20 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_20));
        spielvorgaben.add(new Spielvorgabe(7 * faktor, 58 * faktor, 21 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_21));
        spielvorgaben.add(new Spielvorgabe(26 * faktor, 39 * faktor, 22 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_22));
        spielvorgaben.add(new Spielvorgabe(10 * faktor, 55 * faktor, 23 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_23));
        spielvorgaben.add(new Spielvorgabe(23 * faktor, 42 * faktor, 24 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_24));
        spielvorgaben.add(new Spielvorgabe(3 * faktor, 62 * faktor, 25 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_25));
        spielvorgaben.add(new Spielvorgabe(30 * faktor, 35 * faktor, 26 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_26));
        spielvorgaben.add(new Spielvorgabe(14 * faktor, 51 * faktor, 27 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_27));
        spielvorgaben.add(new Spielvorgabe(19 * faktor, 46 * faktor, 28 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_28));
        spielvorgaben.add(new Spielvorgabe(6 * faktor, 59 * faktor, 29 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_29));
        spielvorgaben.add(new Spielvorgabe(27 * faktor, 38 * faktor, 30 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_30));
        spielvorgaben.add(new Spielvorgabe(11 * faktor, 54 * faktor, 31 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_31));
        spielvorgaben.add(new Spielvorgabe(22 * faktor, 43 * faktor, 32 + orderOffset, runde, RundenArtEnum.LAST_64, true, SpielbezeichnungEnum.L64_32));
    }

    /**
     * Adds 16 last-32 placeholders with 0 in both seats and order ids orderOffset+1 to
     * orderOffset+16. The caller picks the offset so ids continue from the previous round.
     */
    public void generateL32(int runde, int orderOffset, Set<Spielvorgabe> spielvorgaben) {
        spielvorgaben.add(new Spielvorgabe(0, 0, 1 + orderOffset, runde, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_1));
        spielvorgaben.add(new Spielvorgabe(0, 0, 2 + orderOffset, runde, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_2));
        spielvorgaben.add(new Spielvorgabe(0, 0, 3 + orderOffset, runde, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_3));
        spielvorgaben.add(new Spielvorgabe(0, 0, 4 + orderOffset, runde, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_4));
        spielvorgaben.add(new Spielvorgabe(0, 0, 5 + orderOffset, runde, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_5));
        spielvorgaben.add(new Spielvorgabe(0, 0, 6 + orderOffset, runde, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_6));
        spielvorgaben.add(new Spielvorgabe(0, 0, 7 + orderOffset, runde, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_7));
        spielvorgaben.add(new Spielvorgabe(0, 0, 8 + orderOffset, runde, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_8));
        spielvorgaben.add(new Spielvorgabe(0, 0, 9 + orderOffset, runde, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_9));
        spielvorgaben.add(new Spielvorgabe(0, 0, 10 + orderOffset, runde, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_10));
        spielvorgaben.add(new Spielvorgabe(0, 0, 11 + orderOffset, runde, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_11));
        spielvorgaben.add(new Spielvorgabe(0, 0, 12 + orderOffset, runde, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_12));
        spielvorgaben.add(new Spielvorgabe(0, 0, 13 + orderOffset, runde, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_13));
        spielvorgaben.add(new Spielvorgabe(0, 0, 14 + orderOffset, runde, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_14));
        spielvorgaben.add(new Spielvorgabe(0, 0, 15 + orderOffset, runde, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_15));
        spielvorgaben.add(new Spielvorgabe(0, 0, 16 + orderOffset, runde, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_16));
    }

    /**
     * Same pattern for 8 last-16 placeholders, with order ids orderOffset+1 to orderOffset+8.
     */
    public void generateL16(int runde, int orderOffset, Set<Spielvorgabe> spielvorgaben) {
        spielvorgaben.add(new Spielvorgabe(0, 0, 1 + orderOffset, runde, RundenArtEnum.LAST_16, true, SpielbezeichnungEnum.L16_1));
        spielvorgaben.add(new Spielvorgabe(0, 0, 2 + orderOffset, runde, RundenArtEnum.LAST_16, true, SpielbezeichnungEnum.L16_2));
        spielvorgaben.add(new Spielvorgabe(0, 0, 3 + orderOffset, runde, RundenArtEnum.LAST_16, true, SpielbezeichnungEnum.L16_3));
        spielvorgaben.add(new Spielvorgabe(0, 0, 4 + orderOffset, runde, RundenArtEnum.LAST_16, true, SpielbezeichnungEnum.L16_4));
        spielvorgaben.add(new Spielvorgabe(0, 0, 5 + orderOffset, runde, RundenArtEnum.LAST_16, true, SpielbezeichnungEnum.L16_5));
        spielvorgaben.add(new Spielvorgabe(0, 0, 6 + orderOffset, runde, RundenArtEnum.LAST_16, true, SpielbezeichnungEnum.L16_6));
        spielvorgaben.add(new Spielvorgabe(0, 0, 7 + orderOffset, runde, RundenArtEnum.LAST_16, true, SpielbezeichnungEnum.L16_7));
        spielvorgaben.add(new Spielvorgabe(0, 0, 8 + orderOffset, runde, RundenArtEnum.LAST_16, true, SpielbezeichnungEnum.L16_8));
    }

    /**
     * Four quarter-final placeholders, order ids orderOffset+1 to orderOffset+4.
     */
    public void generateQuarterFinal(int runde, int orderOffset, Set<Spielvorgabe> spielvorgaben) {
        spielvorgaben.add(new Spielvorgabe(0, 0, 1 + orderOffset, runde, RundenArtEnum.QUARTER_FINAL, true, SpielbezeichnungEnum.QF1));
        spielvorgaben.add(new Spielvorgabe(0, 0, 2 + orderOffset, runde, RundenArtEnum.QUARTER_FINAL, true, SpielbezeichnungEnum.QF2));
        spielvorgaben.add(new Spielvorgabe(0, 0, 3 + orderOffset, runde, RundenArtEnum.QUARTER_FINAL, true, SpielbezeichnungEnum.QF3));
        spielvorgaben.add(new Spielvorgabe(0, 0, 4 + orderOffset, runde, RundenArtEnum.QUARTER_FINAL, true, SpielbezeichnungEnum.QF4));
    }

    /**
     * Two semi-final placeholders, order ids orderOffset+1 and orderOffset+2.
     */
    public void generateSemiFinal(int runde, int orderOffset, Set<Spielvorgabe> spielvorgaben) {
        spielvorgaben.add(new Spielvorgabe(0, 0, 1 + orderOffset, runde, RundenArtEnum.SEMI_FINAL, true, SpielbezeichnungEnum.SF1));
        spielvorgaben.add(new Spielvorgabe(0, 0, 2 + orderOffset, runde, RundenArtEnum.SEMI_FINAL, true, SpielbezeichnungEnum.SF2));
    }

    /**
     * A single final with order id orderOffset+1, which in each draw built here is the highest
     * order id used.
     */
    public void generateFinal(int runde, int orderOffset, Set<Spielvorgabe> spielvorgaben) {
        spielvorgaben.add(new Spielvorgabe(0, 0, 1 + orderOffset, runde, RundenArtEnum.FINAL, true, SpielbezeichnungEnum.F));
    }

    /**
     * generates a KO-Rounds with 32 players
     *
     * @param turnier
     */
    public void generateKoRound32(Turnier turnier) {
        //first round
        Set<Spielvorgabe> spielvorgaben = new HashSet<>();

        // Round 1 takes order ids 1 to 16, with pairs adding up to 33. Seed 1 opens the list and
        // seed 2 opens its second half at order id 9.
        spielvorgaben.add(new Spielvorgabe(1, 32, 1, 1, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_1));
        spielvorgaben.add(new Spielvorgabe(16, 17, 2, 1, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_2));
        spielvorgaben.add(new Spielvorgabe(9, 24, 3, 1, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_3));
        spielvorgaben.add(new Spielvorgabe(8, 25, 4, 1, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_4));
        spielvorgaben.add(new Spielvorgabe(4, 29, 5, 1, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_5));
        spielvorgaben.add(new Spielvorgabe(13, 20, 6, 1, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_6));
        spielvorgaben.add(new Spielvorgabe(5, 28, 7, 1, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_7));
        spielvorgaben.add(new Spielvorgabe(12, 21, 8, 1, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_8));
        spielvorgaben.add(new Spielvorgabe(2, 31, 9, 1, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_9));
        spielvorgaben.add(new Spielvorgabe(15, 18, 10, 1, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_10));
        spielvorgaben.add(new Spielvorgabe(7, 26, 11, 1, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_11));
        spielvorgaben.add(new Spielvorgabe(10, 23, 12, 1, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_12));
        spielvorgaben.add(new Spielvorgabe(3, 30, 13, 1, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_13));
        spielvorgaben.add(new Spielvorgabe(14, 19, 14, 1, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_14));
        spielvorgaben.add(new Spielvorgabe(6, 27, 15, 1, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_15));
        spielvorgaben.add(new Spielvorgabe(11, 22, 16, 1, RundenArtEnum.LAST_32, true, SpielbezeichnungEnum.L32_16));

        //Achtelfinale
        spielvorgaben.add(new Spielvorgabe(0, 0, 17, 2, RundenArtEnum.LAST_16, true, SpielbezeichnungEnum.L16_1));
        // Round 2 placeholders take order ids 17 to 24 with 0 in both seats, the same templates
        // generateL16 would give with offset 16.
        spielvorgaben.add(new Spielvorgabe(0, 0, 18, 2, RundenArtEnum.LAST_16, true, SpielbezeichnungEnum.L16_2));
        spielvorgaben.add(new Spielvorgabe(0, 0, 19, 2, RundenArtEnum.LAST_16, true, SpielbezeichnungEnum.L16_3));
        spielvorgaben.add(new Spielvorgabe(0, 0, 20, 2, RundenArtEnum.LAST_16, true, SpielbezeichnungEnum.L16_4));
        spielvorgaben.add(new Spielvorgabe(0, 0, 21, 2, RundenArtEnum.LAST_16, true, SpielbezeichnungEnum.L16_5));
        spielvorgaben.add(new Spielvorgabe(0, 0, 22, 2, RundenArtEnum.LAST_16, true, SpielbezeichnungEnum.L16_6));
        spielvorgaben.add(new Spielvorgabe(0, 0, 23, 2, RundenArtEnum.LAST_16, true, SpielbezeichnungEnum.L16_7));
        spielvorgaben.add(new Spielvorgabe(0, 0, 24, 2, RundenArtEnum.LAST_16, true, SpielbezeichnungEnum.L16_8));

        //Die letzten 8 noch
        spielvorgaben.add(new Spielvorgabe(0, 0, 25, 3, RundenArtEnum.QUARTER_FINAL, true, SpielbezeichnungEnum.QF1));
        // Quarter finals continue with order ids 25 to 28 in round 3, all seats empty.
        spielvorgaben.add(new Spielvorgabe(0, 0, 26, 3, RundenArtEnum.QUARTER_FINAL, true, SpielbezeichnungEnum.QF2));
        spielvorgaben.add(new Spielvorgabe(0, 0, 27, 3, RundenArtEnum.QUARTER_FINAL, true, SpielbezeichnungEnum.QF3));
        spielvorgaben.add(new Spielvorgabe(0, 0, 28, 3, RundenArtEnum.QUARTER_FINAL, true, SpielbezeichnungEnum.QF4));

        //Die letzten 4 dann noch
        spielvorgaben.add(new Spielvorgabe(0, 0, 29, 4, RundenArtEnum.SEMI_FINAL, true, SpielbezeichnungEnum.SF1));
        // Semi finals take 29 and 30 in round 4. The final follows with 31 in round 5, giving 31
        // games for 32 players.
        spielvorgaben.add(new Spielvorgabe(0, 0, 30, 4, RundenArtEnum.SEMI_FINAL, true, SpielbezeichnungEnum.SF2));

        //das Finale
        spielvorgaben.add(new Spielvorgabe(0, 0, 31, 5, RundenArtEnum.FINAL, true, SpielbezeichnungEnum.F));

        // Games are created only after all templates are gathered, in HashSet iteration order; the
        // order ids hold the play sequence.
        for (Spielvorgabe spielvorgabe : spielvorgaben) {
            createTurnierSpiel(turnier, spielvorgabe, null);
        }
    }


    /**
     * generates a KO-Rounds with 16 players
     *
     * @param turnier
     */
    public void generateKoRound16(Turnier turnier) {
        //first round
        Set<Spielvorgabe> spielvorgaben = new HashSet<>();

        // Seeds in each pair add up to 17. The pair order places seeds 1 and 2 in opposite
        // halves of the draw, as in the larger draws.
        spielvorgaben.add(new Spielvorgabe(1, 16, 1, 1, RundenArtEnum.LAST_16, true, SpielbezeichnungEnum.L16_1));
        // Round 1 uses order ids 1 to 8, one per pair.
        spielvorgaben.add(new Spielvorgabe(8, 9, 2, 1, RundenArtEnum.LAST_16, true, SpielbezeichnungEnum.L16_2));
        spielvorgaben.add(new Spielvorgabe(4, 13, 3, 1, RundenArtEnum.LAST_16, true, SpielbezeichnungEnum.L16_3));
        spielvorgaben.add(new Spielvorgabe(5, 12, 4, 1, RundenArtEnum.LAST_16, true, SpielbezeichnungEnum.L16_4));
        spielvorgaben.add(new Spielvorgabe(2, 15, 5, 1, RundenArtEnum.LAST_16, true, SpielbezeichnungEnum.L16_5));
        spielvorgaben.add(new Spielvorgabe(7, 10, 6, 1, RundenArtEnum.LAST_16, true, SpielbezeichnungEnum.L16_6));
        spielvorgaben.add(new Spielvorgabe(3, 14, 7, 1, RundenArtEnum.LAST_16, true, SpielbezeichnungEnum.L16_7));
        spielvorgaben.add(new Spielvorgabe(6, 11, 8, 1, RundenArtEnum.LAST_16, true, SpielbezeichnungEnum.L16_8));

        // Quarter finals follow with order ids 9 to 12 in round 2, both seats 0.
        spielvorgaben.add(new Spielvorgabe(0, 0, 9, 2, RundenArtEnum.QUARTER_FINAL, true, SpielbezeichnungEnum.QF1));
        spielvorgaben.add(new Spielvorgabe(0, 0, 10, 2, RundenArtEnum.QUARTER_FINAL, true, SpielbezeichnungEnum.QF2));
        spielvorgaben.add(new Spielvorgabe(0, 0, 11, 2, RundenArtEnum.QUARTER_FINAL, true, SpielbezeichnungEnum.QF3));
        spielvorgaben.add(new Spielvorgabe(0, 0, 12, 2, RundenArtEnum.QUARTER_FINAL, true, SpielbezeichnungEnum.QF4));

        //Die letzten 4 dann noch
        spielvorgaben.add(new Spielvorgabe(0, 0, 13, 3, RundenArtEnum.SEMI_FINAL, true, SpielbezeichnungEnum.SF1));
        // Semi finals take 13 and 14, and the final takes 15 in round 4, giving 15 games for 16
        // players.
        spielvorgaben.add(new Spielvorgabe(0, 0, 14, 3, RundenArtEnum.SEMI_FINAL, true, SpielbezeichnungEnum.SF2));

        //das Finale
        spielvorgaben.add(new Spielvorgabe(0, 0, 15, 4, RundenArtEnum.FINAL, true, SpielbezeichnungEnum.F));

        // All 15 templates become knockout games with no group.
        for (Spielvorgabe spielvorgabe : spielvorgaben) {
            createTurnierSpiel(turnier, spielvorgabe, null);
        }
    }

    /**
     * generates a KO-Rounds with 8 players
     *
     * @param turnier
     */
    public void generateKoRound8(Turnier turnier) {
        //first round
        Set<Spielvorgabe> spielvorgaben = new HashSet<>();

        // Pairs add up to 9, and seed 2 opens the second half at order id 3. Order ids 1 to 4 are
        // played in round 1.
        spielvorgaben.add(new Spielvorgabe(1, 8, 1, 1, RundenArtEnum.QUARTER_FINAL, true, SpielbezeichnungEnum.QF1));
        spielvorgaben.add(new Spielvorgabe(4, 5, 2, 1, RundenArtEnum.QUARTER_FINAL, true, SpielbezeichnungEnum.QF2));
        spielvorgaben.add(new Spielvorgabe(2, 7, 3, 1, RundenArtEnum.QUARTER_FINAL, true, SpielbezeichnungEnum.QF3));
        spielvorgaben.add(new Spielvorgabe(3, 6, 4, 1, RundenArtEnum.QUARTER_FINAL, true, SpielbezeichnungEnum.QF4));

        // Semi-final placeholders take order ids 5 and 6 in round 2.
        spielvorgaben.add(new Spielvorgabe(0, 0, 5, 2, RundenArtEnum.SEMI_FINAL, true, SpielbezeichnungEnum.SF1));
        spielvorgaben.add(new Spielvorgabe(0, 0, 6, 2, RundenArtEnum.SEMI_FINAL, true, SpielbezeichnungEnum.SF2));

        // The final takes order id 7 in round 3, giving 7 games for 8 players.
        spielvorgaben.add(new Spielvorgabe(0, 0, 7, 3, RundenArtEnum.FINAL, true, SpielbezeichnungEnum.F));

        // As in the other knockout draws, the group stays null, unlike the group A of round-robin
        // games.
        for (Spielvorgabe spielvorgabe : spielvorgaben) {
            createTurnierSpiel(turnier, spielvorgabe, null);
        }
    }
}
