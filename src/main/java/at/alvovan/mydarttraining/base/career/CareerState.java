/*
 * Mutable record of one career: identity, name, presets, CPU level, season counter, players, prize
 * money, event list and per-season event progress. It is Java-serializable, and several getters
 * replace a null field with a default or an empty collection. Java deserialization skips field
 * initializers of a Serializable class, so objects built that way can carry such nulls. Season
 * handling ties getProgress to currentSeason, and startNextSeason advances that counter.
 */
package at.alvovan.mydarttraining.base.career;

import androidx.annotation.Nullable;

import at.alvovan.mydarttraining.enums.CpuLevelEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class CareerState implements Serializable {
    /**
     * Legacy rows were written with this class, so changing this value would make them fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String careerId;
    private String name;
    private CareerDistancePreset distancePreset;
    private CareerSeasonPreset seasonPreset;
    private CpuLevelEnum cpuLevel;
    /**
     * Starts at 1 for new objects. setCurrentSeason also rejects anything below 1.
     */
    private int currentSeason = 1;
    /**
     * Created with the object and returned as is, so callers add and remove entries in place.
     */
    private final List<CareerPlayer> players = new ArrayList<>();
    private final List<CareerPrizeMoney> prizeMoneyResults = new ArrayList<>();
    private Set<String> completedEventKeysThisSeason = new HashSet<>();
    private List<CareerEvent> events = new ArrayList<>();
    private List<CareerEventProgress> eventProgress = new ArrayList<>();

    public String getCareerId() {
        // The id is created on first access and stored. Later calls, and the repository rows keyed
        // on it, therefore see the same value.
        if (careerId == null) {
            careerId = UUID.randomUUID().toString();
        }
        return careerId;
    }

    public void setCareerId(String careerId) {
        this.careerId = careerId;
    }

    public String getName() {
        // The fallback name is only returned, never stored, so the field stays null until setName
        // is called.
        return name == null ? "Karriere 1" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CareerDistancePreset getDistancePreset() {
        return distancePreset == null ? CareerDistancePreset.ORIGINAL : distancePreset;
    }

    public void setDistancePreset(CareerDistancePreset distancePreset) {
        this.distancePreset = distancePreset;
    }

    public CareerSeasonPreset getSeasonPreset() {
        return seasonPreset == null ? CareerSeasonPreset.FULL : seasonPreset;
    }

    public void setSeasonPreset(CareerSeasonPreset seasonPreset) {
        this.seasonPreset = seasonPreset;
    }

    public CpuLevelEnum getCpuLevel() {
        return cpuLevel == null ? CpuLevelEnum.LEVEL_12 : cpuLevel;
    }

    public void setCpuLevel(CpuLevelEnum cpuLevel) {
        this.cpuLevel = cpuLevel;
    }

    public int getCurrentSeason() {
        return currentSeason;
    }

    public void setCurrentSeason(int currentSeason) {
        if (currentSeason < 1) {
            throw new IllegalArgumentException("season must be positive");
        }
        this.currentSeason = currentSeason;
    }

    public List<CareerPlayer> getPlayers() {
        return players;
    }

    public List<CareerPrizeMoney> getPrizeMoneyResults() {
        return prizeMoneyResults;
    }

    public Set<String> getCompletedEventKeysThisSeason() {
        if (completedEventKeysThisSeason == null) {
            completedEventKeysThisSeason = new HashSet<>();
        }
        return completedEventKeysThisSeason;
    }

    public List<CareerEvent> getEvents() {
        if (events == null) {
            events = new ArrayList<>();
        }
        return events;
    }

    public List<CareerEventProgress> getEventProgress() {
        if (eventProgress == null) {
            eventProgress = new ArrayList<>();
        }
        return eventProgress;
    }

    @Nullable
    public CareerEventProgress getProgress(String eventKey) {
        for (CareerEventProgress progress : getEventProgress()) {
            // Only entries for the current season can match. Progress under the same key from
            // earlier seasons is ignored.
            if (progress.getSeason() == currentSeason && progress.getEventKey().equals(eventKey)) {
                return progress;
            }
        }
        return null;
    }

    public void startNextSeason() {
        currentSeason++;
        // Only the completed keys are reset. eventProgress keeps past-season entries, and
        // getProgress filters them out by season number.
        getCompletedEventKeysThisSeason().clear();
    }
}
