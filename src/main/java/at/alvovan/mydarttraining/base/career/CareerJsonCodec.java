/*
 * Converts a CareerState to bytes and back with org.json. encode writes the state's settings,
 * players, prize-money results, completed keys, events (through encodeEvent) and progress entries
 * into one JSON object. decode reads the same keys in the same shape into a new CareerState by
 * adding to the lists it exposes. Key names and enum constant names make up the format, so a
 * change on one side must be matched on the other. Both methods turn JSON failures into
 * IllegalStateException.
 */
package at.alvovan.mydarttraining.base.career;

import at.alvovan.mydarttraining.enums.CpuLevelEnum;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores a career as UTF-8 JSON: its settings, players, prize-money results, completed event keys,
 * calendar and event progress. Enums are written by name.
 */
public final class CareerJsonCodec {

    private CareerJsonCodec() {
    }

    public static byte[] encode(CareerState state) {
        try {
            JSONObject json = new JSONObject();
            json.put("careerId", state.getCareerId());
            json.put("name", state.getName());
            json.put("distancePreset", state.getDistancePreset().name());
            json.put("seasonPreset", state.getSeasonPreset().name());
            // Enums are written with name(); decode reads them back with valueOf, which throws for
            // an unknown name, and that failure comes out as IllegalStateException.
            json.put("cpuLevel", state.getCpuLevel().name());
            json.put("currentSeason", state.getCurrentSeason());

            JSONArray players = new JSONArray();
            for (CareerPlayer player : state.getPlayers()) {
                JSONObject item = new JSONObject();
                item.put("id", player.getId());
                // For a CPU player this is the current template name, which getName prefers anyway.
                item.put("name", player.getName());
                item.put("initialSeed", player.getInitialSeed());
                item.put("human", player.isHuman());
                players.put(item);
            }
            json.put("players", players);

            JSONArray prizeMoney = new JSONArray();
            for (CareerPrizeMoney result : state.getPrizeMoneyResults()) {
                JSONObject item = new JSONObject();
                item.put("playerId", result.getPlayerId());
                item.put("season", result.getSeason());
                item.put("eventKey", result.getEventKey());
                item.put("eventType", result.getEventType().name());
                item.put("placement", result.getPlacement());
                item.put("amount", result.getAmount());
                prizeMoney.put(item);
            }
            json.put("prizeMoney", prizeMoney);

            JSONArray completed = new JSONArray();
            // Saved as a plain string array, in the order the getter returns the keys.
            for (String key : state.getCompletedEventKeysThisSeason()) {
                completed.put(key);
            }
            json.put("completedEventKeys", completed);

            JSONArray events = new JSONArray();
            for (CareerEvent event : state.getEvents()) {
                events.put(encodeEvent(event));
            }
            json.put("events", events);

            JSONArray progressList = new JSONArray();
            for (CareerEventProgress progress : state.getEventProgress()) {
                JSONObject item = new JSONObject();
                item.put("eventKey", progress.getEventKey());
                item.put("season", progress.getSeason());
                item.put("tournamentId", progress.getTournamentId());
                item.put("completed", progress.isCompleted());
                item.put("skipped", progress.isSkipped());
                // A null winner name leaves the key out, because decode checks for it with has
                // before reading.
                if (progress.getWinnerName() != null) {
                    item.put("winnerName", progress.getWinnerName());
                }
                // Always written, even as -1 for no winner, because decode reads it with getLong,
                // which fails on a missing key.
                item.put("winnerPlayerId", progress.getWinnerPlayerId());
                JSONArray qualified = new JSONArray();
                for (Long id : progress.getQualifiedPlayerIds()) {
                    // Each boxed id is written as a plain long number.
                    qualified.put(id.longValue());
                }
                item.put("qualifiedPlayerIds", qualified);
                progressList.put(item);
            }
            json.put("eventProgress", progressList);
            // UTF-8 matches the charset decode uses to rebuild the string.
            return json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            // The org.json methods declare the checked JSONException, and wrapping it spares
            // callers a throws clause.
            throw new IllegalStateException("Career could not be encoded", e);
        }
    }

    public static CareerState decode(byte[] data) {
        try {
            // Every key read with getString, getInt, getLong, getBoolean or getJSONArray is
            // required; a missing key or a wrong type throws JSONException, and the whole load
            // fails.
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // The lists are filled by adding to what the getters return, so this relies on a new
            // CareerState starting with empty, modifiable lists.
            CareerState state = new CareerState();
            state.setCareerId(json.getString("careerId"));
            state.setName(json.getString("name"));
            state.setDistancePreset(CareerDistancePreset.valueOf(json.getString("distancePreset")));
            state.setSeasonPreset(CareerSeasonPreset.valueOf(json.getString("seasonPreset")));
            state.setCpuLevel(CpuLevelEnum.valueOf(json.getString("cpuLevel")));
            state.setCurrentSeason(json.getInt("currentSeason"));

            JSONArray players = json.getJSONArray("players");
            for (int i = 0; i < players.length(); i++) {
                JSONObject item = players.getJSONObject(i);
                // The arguments are id, name, initial seed and human flag, matching the keys
                // encode writes.
                state.getPlayers().add(new CareerPlayer(item.getLong("id"), item.getString("name"),
                        item.getInt("initialSeed"), item.getBoolean("human")));
            }

            JSONArray prizeMoney = json.getJSONArray("prizeMoney");
            for (int i = 0; i < prizeMoney.length(); i++) {
                JSONObject item = prizeMoney.getJSONObject(i);
                state.getPrizeMoneyResults().add(new CareerPrizeMoney(item.getLong("playerId"),
                        item.getInt("season"), item.getString("eventKey"),
                        CareerEventType.valueOf(item.getString("eventType")), item.getInt("placement"),
                        item.getLong("amount")));
            }

            JSONArray completed = json.getJSONArray("completedEventKeys");
            for (int i = 0; i < completed.length(); i++) {
                state.getCompletedEventKeysThisSeason().add(completed.getString(i));
            }

            JSONArray events = json.getJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                // Events are rebuilt one at a time and keep the order they were saved in.
                state.getEvents().add(decodeEvent(events.getJSONObject(i)));
            }

            JSONArray progressList = json.getJSONArray("eventProgress");
            for (int i = 0; i < progressList.length(); i++) {
                JSONObject item = progressList.getJSONObject(i);
                CareerEventProgress progress = new CareerEventProgress(item.getString("eventKey"),
                        item.getInt("season"));
                progress.setTournamentId(item.getLong("tournamentId"));
                progress.setCompleted(item.getBoolean("completed"));
                progress.setSkipped(item.getBoolean("skipped"));
                // winnerName is optional; when it is absent the progress keeps its null default.
                if (item.has("winnerName")) {
                    progress.setWinnerName(item.getString("winnerName"));
                }
                progress.setWinnerPlayerId(item.getLong("winnerPlayerId"));
                JSONArray qualified = item.getJSONArray("qualifiedPlayerIds");
                for (int j = 0; j < qualified.length(); j++) {
                    progress.getQualifiedPlayerIds().add(qualified.getLong(j));
                }
                state.getEventProgress().add(progress);
            }
            return state;
        } catch (JSONException | IllegalArgumentException e) {
            throw new IllegalStateException("Career could not be loaded", e);
        }
    }

    /**
     * The scalar fields are always written, but the prize fund and match distances only when they
     * are non-null; decodeEvent restores a missing one as null.
     */
    private static JSONObject encodeEvent(CareerEvent event) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("eventKey", event.getEventKey());
        item.put("name", event.getName());
        item.put("type", event.getType().name());
        item.put("seriesNumber", event.getSeriesNumber());
        item.put("participants", event.getParticipants());
        item.put("qualifierBestOfLegs", event.getQualifierBestOfLegs());
        item.put("setPlay", event.isSetPlay());
        item.put("legsPerSet", event.getLegsPerSet());
        if (event.getPrizeFund() != null) {
            JSONObject fund = new JSONObject();
            fund.put("currencyCode", event.getPrizeFund().getCurrencyCode());
            JSONArray bands = new JSONArray();
            for (CareerPrizeMoneyBand band : event.getPrizeFund().getBands()) {
                JSONObject bandJson = new JSONObject();
                bandJson.put("best", band.getBestPlacement());
                bandJson.put("worst", band.getWorstPlacement());
                // Each band is stored as its placement range plus the amount per player.
                bandJson.put("amount", band.getAmountPerPlayer());
                bands.put(bandJson);
            }
            fund.put("bands", bands);
            item.put("prizeFund", fund);
        }
        CareerMatchDistances distances = event.getMatchDistances();
        if (distances != null) {
            JSONObject distancesJson = new JSONObject();
            // Six leg counts, one per round group, written in the order the CareerMatchDistances
            // constructor in decodeEvent takes them.
            distancesJson.put("earlyRounds", distances.getEarlyRounds());
            distancesJson.put("last32", distances.getLast32());
            distancesJson.put("last16", distances.getLast16());
            distancesJson.put("quarterFinal", distances.getQuarterFinal());
            distancesJson.put("semiFinal", distances.getSemiFinal());
            distancesJson.put("finalLegs", distances.getFinalLegs());
            item.put("matchDistances", distancesJson);
        }
        return item;
    }

    private static CareerEvent decodeEvent(JSONObject item) throws JSONException {
        // Stays null when the key is absent, so an event saved without a fund is rebuilt without
        // one.
        CareerPrizeFund prizeFund = null;
        if (item.has("prizeFund")) {
            JSONObject fund = item.getJSONObject("prizeFund");
            JSONArray bandsJson = fund.getJSONArray("bands");
            List<CareerPrizeMoneyBand> bands = new ArrayList<>();
            for (int i = 0; i < bandsJson.length(); i++) {
                JSONObject band = bandsJson.getJSONObject(i);
                bands.add(new CareerPrizeMoneyBand(band.getInt("best"), band.getInt("worst"),
                        band.getLong("amount")));
            }
            prizeFund = new CareerPrizeFund(fund.getString("currencyCode"), bands);
        }
        CareerMatchDistances distances = null;
        if (item.has("matchDistances")) {
            JSONObject d = item.getJSONObject("matchDistances");
            // The arguments must stay in this order: early rounds, last 32, last 16, quarter
            // final, semi final, final.
            distances = new CareerMatchDistances(d.getInt("earlyRounds"), d.getInt("last32"),
                    d.getInt("last16"), d.getInt("quarterFinal"), d.getInt("semiFinal"),
                    d.getInt("finalLegs"));
        }
        // Uses the full constructor, passing prizeFund and distances even when they are null, with
        // set play and legs per set last.
        return new CareerEvent(item.getString("eventKey"), item.getString("name"),
                CareerEventType.valueOf(item.getString("type")), item.getInt("seriesNumber"),
                item.getInt("participants"), item.getInt("qualifierBestOfLegs"), prizeFund, distances,
                item.getBoolean("setPlay"), item.getInt("legsPerSet"));
    }
}
