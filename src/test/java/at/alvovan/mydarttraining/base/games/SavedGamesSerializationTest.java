/*
 * Writes games to bytes with ObjectOutputStream, reads them back as new objects and keeps playing
 * them. The tests check that scores, modes, lists, safe-house state and the leg's link back to its
 * challenge survive. A Challenge with an X01 leg in progress, a Game121 holding a safe house and a
 * Street82 with one hit each go through one round trip.
 */
package at.alvovan.mydarttraining.base.games;

import static org.junit.Assert.assertEquals;

import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.enums.Game121SafeHouseEnum;
import at.alvovan.mydarttraining.enums.RtwModusEnum;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Running games are kept with Java serialisation (Serializer); a game restored that way goes on
 * where it stopped.
 */
public class SavedGamesSerializationTest {

    /**
     * Serialises a whole object graph and deserialises a copy; the cast is unchecked because
     * readObject returns Object. Any object reached that is not Serializable makes writeObject
     * throw, which fails the test.
     */
    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(T game) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The output stream is closed before toByteArray is read, so all buffered bytes are in the
        // array.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(game);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return (T) in.readObject();
        }
    }

    @Test
    public void aRestoredChallengeKeepsItsLegInProgress() throws Exception {
        Challenge challenge = new Challenge();
        challenge.setCheckoutModus(CheckoutModusEnum.Masters_Out);
        challenge.getLegsPool().add(7L);
        ChallengeGame leg = new ChallengeGame();
        leg.setChallenge(challenge);
        leg.setXgame(new XGame(501));
        Aufnahme visit = new Aufnahme();
        visit.setScore(100);
        visit.setRound(1);
        leg.getXgame().getAufnahmen().add(visit);
        // Both the visit and the total of 100 are set, and the restored leg reports 501 − 100 =
        // 401.
        leg.getXgame().setGesamtScore(100);
        challenge.getChallengeGames().add(leg);
        challenge.setCurrentChallengeGame(leg);

        Challenge restored = roundTrip(challenge);

        assertEquals(401, restored.getCurrentXGame().getCurrentScore());
        assertEquals(100, restored.getCurrentXGame().getAufnahmeForRound(1).getScore());
        assertEquals(CheckoutModusEnum.Masters_Out, restored.getCheckoutModus());
        assertEquals(Long.valueOf(7L), restored.getLegsPool().get(0));
        // The challenge's current leg must still point back at the restored challenge after
        // deserialisation.
        assertEquals(restored, restored.getCurrentChallengeGame().getChallenge());
    }

    @Test
    public void restoredFinishAndTargetGamesGoOn() throws Exception {
        Game121 game121 = new Game121(121, 9, 5, 1, Game121SafeHouseEnum.CHECK_WITH_3_DARTS);
        // 121 in 3 darts sets the safe house and moves to 122; 122 in 9 darts moves to 123.
        game121.addCheckout(3);
        game121.addCheckout(9);
        Street82 street = new Street82();
        street.addHit();

        Game121 restored121 = roundTrip(game121);
        Street82 restoredStreet = roundTrip(street);
        // A miss after the round trip drops 123 to 121, which shows the safe house was kept. Undo
        // on the street game takes back its one hit.
        restored121.addMiss();
        restoredStreet.undo();

        assertEquals(121, restored121.getCurrentFinish().getScore());
        assertEquals(RtwModusEnum.BIS_GETROFFEN, restoredStreet.getModus());
        assertEquals(82, restoredStreet.getTargets().size());
        assertEquals(0, restoredStreet.getHitsOnAllTargets());
    }
}
