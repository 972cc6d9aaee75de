/*
 * Builds a 32-player set-based knockout from 501, five legs per set, with leg distances from the
 * event for five rounds from the last 32 to the final. The field comes from two rankings: the top
 * 16 of pdc followed by the first 16 wdf players not already in it. Players keep that order and
 * the first 16 get seeding positions 1 to 16. The human is taken from the profile and each other
 * player from a CPU lookup by id, and the 32-player bracket is generated last.
 */
package at.alvovan.mydarttraining.base.career;

import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.turnier.CpuSpielerHelper;
import at.alvovan.mydarttraining.base.turnier.DistanzModusEnum;
import at.alvovan.mydarttraining.base.turnier.RundenArtEnum;
import at.alvovan.mydarttraining.base.turnier.SpielplanHelper;
import at.alvovan.mydarttraining.base.turnier.Turnier;
import at.alvovan.mydarttraining.base.turnier.TurnierDistanz;
import at.alvovan.mydarttraining.base.turnier.TurnierModus;
import at.alvovan.mydarttraining.base.turnier.TurnierSpieler;
import at.alvovan.mydarttraining.enums.CpuLevelEnum;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WorldGrandPrixTournamentFactory {

    public Turnier create(CareerEvent event, Profile profile,
                          List<CareerRankingEntry> pdc, List<CareerRankingEntry> wdf,
                          CpuLevelEnum cpuLevel) {
        // The field is built first, so rankings that cannot supply 32 distinct players fail before
        // any tournament is set up.
        List<CareerPlayer> field = field(pdc, wdf);
        Turnier tournament = new Turnier();
        tournament.setName(event.getName());
        tournament.setDate(Calendar.getInstance());
        tournament.setProfile(profile);
        tournament.setStartScore(501);
        tournament.setCpuLevelEnum(cpuLevel);
        tournament.setCpu(true);
        tournament.setCareerTournament(true);
        tournament.setTurnierModus(TurnierModus.SINGLE_KO);
        tournament.setDistanzModus(DistanzModusEnum.SET);
        tournament.setLegsPerSet(5);

        for (RundenArtEnum round : new RundenArtEnum[]{
                RundenArtEnum.LAST_32, RundenArtEnum.LAST_16,
                RundenArtEnum.QUARTER_FINAL, RundenArtEnum.SEMI_FINAL,
                RundenArtEnum.FINAL}) {
            TurnierDistanz distance = new TurnierDistanz();
            distance.setRunde(round);
            distance.setLegs(event.getMatchDistances().forRound(round));
            tournament.getTurnierDistanz().add(distance);
        }

        for (int index = 0; index < field.size(); index++) {
            CareerPlayer careerPlayer = field.get(index);
            TurnierSpieler tournamentPlayer = new TurnierSpieler();
            tournamentPlayer.setOrderId(index + 1);
            tournamentPlayer.setSeed((int) careerPlayer.getId());
            // Only the pdc part of the field, indices 0 to 15, is seeded, and the wdf players get
            // no seeding position.
            if (index < 16) {
                tournamentPlayer.setSeedingPosition(index + 1);
            }
            if (careerPlayer.isHuman()) {
                tournamentPlayer.setSpieler(new Spieler(profile.getName()));
                tournamentPlayer.setCpu(false);
                tournamentPlayer.setProfileId(profile.getId());
            } else {
                tournamentPlayer.setSpieler(
                        CpuSpielerHelper.getPlayerForId((int) careerPlayer.getId()));
            }
            tournament.getTurnierSpieler().add(tournamentPlayer);
        }
        new SpielplanHelper().generateKoRound32(tournament);
        return tournament;
    }

    /** Top 16 of the first ranking plus the next 16 distinct players of the second. */
    private List<CareerPlayer> field(List<CareerRankingEntry> pdc,
                                     List<CareerRankingEntry> wdf) {
        Map<Long, CareerPlayer> players = new LinkedHashMap<Long, CareerPlayer>();
        int added = 0;
        // Takes pdc positions 0 to 15 without a duplicate check, so a repeated id there overwrites
        // its entry and leaves fewer than 16; pdc needs at least 16 entries.
        for (int index = 0; index < 16; index++) {
            players.put(pdc.get(index).getPlayer().getId(), pdc.get(index).getPlayer());
        }
        // Walks wdf in rank order and skips ids already present, with added counting only new
        // players; if wdf ranks 1 and 4 are already in, the loop stops at the 18th wdf entry.
        for (CareerRankingEntry entry : wdf) {
            if (players.containsKey(entry.getPlayer().getId())) {
                continue;
            }
            players.put(entry.getPlayer().getId(), entry.getPlayer());
            added++;
            if (added == 16) {
                break;
            }
        }
        // A field below 32 arises when pdc's top 16 repeat an id or when wdf runs out of new
        // players.
        if (players.size() != 32) {
            throw new IllegalArgumentException("Double-In Masters requires 32 players");
        }
        // LinkedHashMap keeps insertion order, so the list starts with the pdc players in rank
        // order, which the seeding above relies on.
        return new ArrayList<CareerPlayer>(players.values());
    }
}
