/*
 * Tournament model that owns its players, per-round distances, games and points lists, and derives
 * tables and lookups from them. Each player carries a TabellenEintrag. getTabelle, getResults and
 * getProfileRank collect those rows and order them with TabellenEintragComparator, while
 * calculateTurnierAvg sums their darts and scores into a cached average. Game queries sort the
 * stored games list in place before returning or scanning it. The human is taken to be the first
 * player whose profile id is above 0, and games between two players without one are treated as
 * computer-only.
 */
package at.alvovan.mydarttraining.base.turnier;

import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.enums.CpuLevelEnum;
import at.alvovan.mydarttraining.helper.CalcHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Turnier extends Entity implements Comparable<Turnier> {

    private Profile profile;
    private String name;
    private TurnierModus turnierModus;
    private int startScore;

    private int gruppen;
    /**
     * Defaults: one round and five legs per set; computer opponents are on and distance is counted
     * in legs.
     */
    private int runden = 1;
    private int legsPerSet = 5;

    private boolean cpu = true; // default true
    private boolean beendet = false;

    private boolean careerTournament = false; //true if this is part of a career tournament
    /**
     * Cached value that only calculateTurnierAvg or setAvg changes, so it stays stale until
     * recalculated.
     */
    private BigDecimal avg = BigDecimal.ZERO; // the Avg of the whole tournament

    private CpuLevelEnum cpuLevelEnum;

    private DistanzModusEnum distanzModus = DistanzModusEnum.LEG;

    private List<TurnierSpieler> turnierSpieler = new ArrayList<>();
    private List<TurnierDistanz> turnierDistanz = new ArrayList<>();
    private ArrayList<TurnierSpiel> turnierSpiele = new ArrayList<>();
    private List<TurnierPunkte> turnierPunkte = new ArrayList<>();


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * True only for two fixed tournament names, matched exactly and case-sensitively; a null name
     * gives false.
     */
    public boolean isDoubleInTournament(){
        return "Double-In Masters".equals(name)||"World Grand Prix".equals(name);
    }


    public TurnierModus getTurnierModus() {
        return turnierModus;
    }

    public void setTurnierModus(TurnierModus turnierModus) {
        this.turnierModus = turnierModus;
    }

    public int getStartScore() {
        return startScore;
    }

    public void setStartScore(int startScore) {
        this.startScore = startScore;
    }

    public int getGruppen() {
        return gruppen;
    }

    public void setGruppen(int gruppen) {
        this.gruppen = gruppen;
    }

    public int getRunden() {
        return runden;
    }

    public void setRunden(int runden) {
        this.runden = runden;
    }

    public DistanzModusEnum getDistanzModus() {
        return distanzModus;
    }

    public void setDistanzModus(DistanzModusEnum distanzModus) {
        this.distanzModus = distanzModus;
    }

    public List<TurnierSpieler> getTurnierSpieler() {
        return turnierSpieler;
    }

    public List<TurnierDistanz> getTurnierDistanz() {
        return turnierDistanz;
    }

    /**
     * Sorts the stored list in place by TurnierSpiel's natural order and returns that same list,
     * so edits by callers change the tournament's games.
     */
    public ArrayList<TurnierSpiel> getTurnierSpiele() {

        Collections.sort(turnierSpiele);
        return turnierSpiele;
    }

    public ArrayList<TurnierSpiel> getTurnierSpieleForRound(int round) {
        // Round 0 means all rounds and returns the live sorted list. Any other round gets a new
        // filtered and sorted list, which is empty if no game has that round.
        if (round == 0) {
            return getTurnierSpiele();
        }

        ArrayList<TurnierSpiel> spiele = new ArrayList<>();
        for (TurnierSpiel spiel : turnierSpiele) {
            if (spiel.getRunde() == round) {
                spiele.add(spiel);
            }
        }

        Collections.sort(spiele);

        return spiele;
    }

    /**
     * Selects by the round kind of each game's designation, so every game needs a non-null
     * designation or this throws.
     */
    public ArrayList<TurnierSpiel> getTurnierSpieleForKoRound(RundenArtEnum rundenArt) {

        ArrayList<TurnierSpiel> spiele = new ArrayList<>();
        for (TurnierSpiel spiel : turnierSpiele) {
            if (spiel.getSpielBezeichnung().getRundenArt() == rundenArt) {
                spiele.add(spiel);
            }
        }

        Collections.sort(spiele);

        return spiele;
    }

    public List<TurnierPunkte> getTurnierPunkte() {
        return turnierPunkte;
    }

    /**
     * Linear search returning the first match, or null when no player has that order id.
     */
    public TurnierSpieler getTurnierspielerByOrderId(int orderId) {
        for (TurnierSpieler turnierSpieler : this.turnierSpieler) {
            if(turnierSpieler.getOrderId()==orderId){
                return turnierSpieler;
            }
        }

        return null;
    }

    /**
     * Linear search returning the first match or null; every player must have a non-null inner
     * player.
     */
    public TurnierSpieler getTurnierspielerBySpielerId(long spielerId) {
        for (TurnierSpieler turnierSpieler : this.turnierSpieler) {
            if(turnierSpieler.getSpieler().getId() == spielerId){
                return turnierSpieler;
            }
        }

        return null;
    }


    /**
     * One row per player, ordered by rank and then by points, leg difference and score difference.
     */
    public ArrayList<TabellenEintrag> getTabelle() {
        ArrayList<TabellenEintrag> tabelle = new ArrayList<>();
        for (TurnierSpieler spieler : getTurnierSpieler()) {
            tabelle.add(spieler.getTabellenEintrag());
        }

        Collections.sort(tabelle, new TabellenEintragComparator());

        return tabelle;
    }

    public ArrayList<TabellenEintrag> getResults() {
        ArrayList<TabellenEintrag> results = new ArrayList<>();

        for (TurnierSpieler spieler : getTurnierSpieler()) {
            // Only placed players, with a rang above 0, appear in the final results.
            if(spieler.getTabellenEintrag().getRang() > 0){
                results.add(spieler.getTabellenEintrag());
            }
        }

        Collections.sort(results, new TabellenEintragComparator());

        return results;
    }

    public int getLegsPerSet() {
        return legsPerSet;
    }

    public void setLegsPerSet(int legsPerSet) {
        this.legsPerSet = legsPerSet;
    }

    @Override
    public int compareTo(Turnier turnier) {

        // Descending by id: ids 5 and 8 give 8 - 5 = 3, placing id 8 first. Math.toIntExact throws
        // ArithmeticException if the difference exceeds the int range.
        return Math.toIntExact(turnier.getId() - this.getId());

    }

    public boolean isCpu() {
        return cpu;
    }

    public void setCpu(boolean cpu) {
        this.cpu = cpu;
    }

    /**
     * Highest round number among the games, or 0 when there are none.
     */
    public int getSpieltage(){
        int temp = 0;

        for (TurnierSpiel spiele : turnierSpiele) {
            if(spiele.getRunde() > temp){
                temp = spiele.getRunde();
            }
        }

        return temp;
    }

    /**
     * Legs of the first distance entry for this round kind, or 1 when none is configured.
     */
    public int getTurnierDistanz(RundenArtEnum rundenArt){

        for (TurnierDistanz distanz : getTurnierDistanz()) {
            if(distanz.getRunde()==rundenArt){
                return distanz.getLegs();
            }
        }

        return 1;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public CpuLevelEnum getCpuLevelEnum() {
        return cpuLevelEnum;
    }

    public void setCpuLevelEnum(CpuLevelEnum cpuLevelEnum) {
        this.cpuLevelEnum = cpuLevelEnum;
    }

    public boolean isBeendet() {
        return beendet;
    }

    public void setBeendet(boolean beendet) {
        this.beendet = beendet;
    }

    public boolean isCareerTournament() {
        return careerTournament;
    }

    public void setCareerTournament(boolean careerTournament) {
        this.careerTournament = careerTournament;
    }

    /**
     * Average of the first player with a profile id above 0, or zero when every player is a
     * computer.
     */
    public BigDecimal getProfileAvg(){
        for (TurnierSpieler spieler : getTurnierSpieler()) {
            if(spieler.getProfileId()>0){
                return spieler.getTabellenEintrag().getAverage();
            }
        }

        return BigDecimal.ZERO;
    }

    public TurnierSpieler getHuman(){
        for (TurnierSpieler spieler : getTurnierSpieler()) {
            if(spieler.getProfileId()>0){
                return spieler;
            }
        }

        return null;
    }

    /**
     * Totals darts and scores over all rows, so players are weighted by darts thrown rather than
     * by averaging their averages. With no darts it stores zero without calling CalcHelper.
     */
    public void calculateTurnierAvg(){

        int totaldarts = 0;
        int totalScorepunkten = 0;

        for (TurnierSpieler spieler : getTurnierSpieler()) {
            totaldarts +=spieler.getTabellenEintrag().getDarts();
            totalScorepunkten +=spieler.getTabellenEintrag().getScorepunkte();
        }

        if(totaldarts>0) {
            this.avg = CalcHelper.getAverage(totalScorepunkten,totaldarts);
        }else{
            this.avg = BigDecimal.ZERO;
        }

    }

    public BigDecimal getAvg() {
        return avg;
    }

    public void setAvg(BigDecimal avg) {
        this.avg = avg;
    }

    /**
     * Picks the unfinished game that has both slots filled and at least one human, preferring the
     * lowest round and then the lowest order id; it returns null if none qualifies. Scanning
     * through getTurnierSpiele also re-sorts the stored list.
     */
    public TurnierSpiel getNextPlayerGame(){

        TurnierSpiel tempSpiel = null;

        for (TurnierSpiel spiel : getTurnierSpiele()) {
            if(SpielStatus.BEENDET == spiel.getStatus()){
                continue;
            }
            if(spiel.getSpieler1() == null || spiel.getSpieler2() == null) {
                continue;
            }
            // Profile ids of 0 or below mark computer players.
            if(spiel.getSpieler1().getProfileId() <= 0 && spiel.getSpieler2().getProfileId() <= 0) {
                continue; //skip if both are CPUS
            }

            if(tempSpiel == null) {
                tempSpiel = spiel;
            } else if (spiel.getRunde() < tempSpiel.getRunde()) {
                tempSpiel = spiel;
            } else if (spiel.getRunde() == tempSpiel.getRunde() && spiel.getOrderId() < tempSpiel.getOrderId()) {
                tempSpiel = spiel;
            }

        }
        return tempSpiel;
    }

    /**
     * Gives the 1-based position of the human in the sorted table, for example 3 when two rows
     * come before it, or 0 when no player has a profile.
     */
    public int getProfileRank(){

        int i = 0;

        for (TabellenEintrag tabelle : getTabelle()) {
            i++;
            if(tabelle.getSpieler().getProfileId() > 0){
                return i;
            }

        }

        return 0;
    }
}
