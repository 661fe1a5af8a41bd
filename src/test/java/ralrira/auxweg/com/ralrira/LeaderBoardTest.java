/*
 * Checks the online screens end to end against the score service that AppTestBase starts. It
 * covers adding a highscore, the world rank and list, creating, joining, opening and leaving a
 * private leaderboard, and the error toasts when the service answers empty or cannot be reached.
 * Players are told apart only by the id in the shared preferences, so tests switch players by
 * writing another id. Each background request is awaited with waitUntil on a visible result: a
 * finished activity, a re-enabled button, a set adapter or a toast.
 */
package ralrira.auxweg.com.ralrira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;

import ralrira.auxweg.com.ralrira.Items.MyLeaderBoardsListItem;

public class LeaderBoardTest extends AppTestBase {

    /** Sends a highscore from the Add Highscore screen, as a new player; returns the id it kept. */
    private static int addHighscore(String name, int highscore) throws Exception {
        // Clearing the preferences first drops any earlier id, so the service registers a new
        // player; the returned id is 0 if none was stored.
        prefs().edit().clear().putInt("highscore", highscore).commit();
        Activity add = start(AddHighscoreActivity.class);
        typeInto(add, R.id.nameEditText, name);
        click(add, R.id.addHighscoreButton);
        // Waits for the screen to close after its background request.
        waitUntil(add::isFinishing);
        return prefs().getInt("id", 0);
    }

    private static ListAdapter listOf(Activity activity) throws Exception {
        ListView list = activity.findViewById(R.id.highScoreListView);
        // The test waits for the adapter, since the rows come from a background request.
        waitUntil(() -> list.getAdapter() != null);
        return list.getAdapter();
    }

    private static String rowText(ListAdapter rows, int position, int id) {
        // Asking for a fresh row with no recycled view and no parent inflates and fills it, so one
        // cell's text can be read without laying out the list.
        return ((TextView) rows.getView(position, null, null).findViewById(id)).getText().toString();
    }

    /** Points the app's requests at a port of this machine where no service listens. */
    private static void serviceUnreachable() throws IOException {
        // Port 0 asks the system for a free port, and closing the socket at once leaves that port
        // with no listener, so connections through the proxy are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    private static void typeInto(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void addHighscoreSendsNameAndCountryAndKeepsTheReturnedId() throws Exception {
        prefs().edit().putInt("highscore", 42).putBoolean("addnewhighscore", true).commit();
        Activity add = start(AddHighscoreActivity.class);
        assertEquals("42", text(add, R.id.highscoreTextView));
        // Opening the screen already resets the flag that GameOver set.
        assertEquals(false, prefs().getBoolean("addnewhighscore", true));
        typeInto(add, R.id.nameEditText, "Zobovski");
        // The spinner's default choice is what gets sent, so the test reads it rather than
        // assuming a country.
        String country = ((Spinner) add.findViewById(R.id.countriesSpinner)).getSelectedItem().toString();

        click(add, R.id.addHighscoreButton);
        waitUntil(add::isFinishing);
        assertNotEquals(0, prefs().getInt("id", 0));
        assertEquals("Zobovski", prefs().getString("name", ""));
        assertEquals(country, prefs().getString("country", ""));
        assertEquals("New Highscore added", ShadowToast.getTextOfLatestToast());

        // The fresh service holds only this player, so row 0 is theirs.
        ListAdapter world = listOf(start(WorldLeaderBoardListActivity.class));
        assertEquals(country, rowText(world, 0, R.id.countryTextView));
        assertEquals("42", rowText(world, 0, R.id.scoreTextView));
    }

    @Test
    public void addHighscoreWithoutANameAnEmptyAnswerOrNoServiceFailsAndCancelCloses() throws Exception {
        Activity add = start(AddHighscoreActivity.class);
        View button = add.findViewById(R.id.addHighscoreButton);
        // With no name typed, adding fails: the error toast shows and the button is enabled again.
        click(add, R.id.addHighscoreButton);
        waitUntil(button::isEnabled);
        assertEquals("Oops... the Highscore could not be saved... error", ShadowToast.getTextOfLatestToast());

        // an empty answer, then no service at all
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            // A 200 status with length -1 sends no body, so the app gets an empty string rather
            // than null.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        System.setProperty("http.proxyPort", String.valueOf(empty.getAddress().getPort()));
        typeInto(add, R.id.nameEditText, "Zobovski");
        click(add, R.id.addHighscoreButton);
        waitUntil(button::isEnabled);
        empty.stop(0);
        serviceUnreachable();
        click(add, R.id.addHighscoreButton);
        waitUntil(button::isEnabled);
        // There is one error toast per attempt: no name, empty answer, no service.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Oops... the Highscore could not be saved... error", ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs().getInt("id", 0));

        click(add, R.id.cancelButton);
        assertTrue(add.isFinishing());
    }

    @Test
    public void menuShowsTheWorldRankOrNoRank() throws Exception {
        addHighscore("Best", 50);
        int id = addHighscore("Second", 20);

        Activity menu = start(MainMenuActivity.class);
        // Best with 50 ranks first and Second with 20 second, and Second's id is still in the
        // preferences, so the menu shows 2.
        waitUntil(() -> text(menu, R.id.yourWorldRankTextView).equals("2"));

        // With an id the service does not know, the menu shows No Rank.
        prefs().edit().putInt("id", id + 100).commit();
        Activity unknown = start(MainMenuActivity.class);
        waitUntil(() -> text(unknown, R.id.yourWorldRankTextView).equals("No Rank"));
    }

    @Test
    public void worldLeaderboardRanksThePlayersAndOpensMyLeaderboards() throws Exception {
        addHighscore("Low", 5);
        addHighscore("High", 30);
        addHighscore("Middle", 12);

        Activity world = start(WorldLeaderBoardListActivity.class);
        ListAdapter rows = listOf(world);
        // Entered as 5, 30 and 12, the scores come back sorted highest first with ranks 1 to 3.
        assertEquals(3, rows.getCount());
        String[] names = {"High", "Middle", "Low"};
        for (int i = 0; i < 3; i++) {
            assertEquals(String.valueOf(i + 1), rowText(rows, i, R.id.rankTextView));
            assertEquals(names[i], rowText(rows, i, R.id.nameTextView));
        }

        click(world, R.id.myLeaderboardsbtn);
        // Only the started intent is checked, not the screen it opens.
        assertEquals(MyLeaderBoardsListActivity.class.getName(), shadowOf(world).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myLeaderboardsNeedAnIdToCreateOrJoinAndHomeGoesToTheMenu() {
        // A fresh test has no id in the preferences, so both buttons refuse with a toast.
        Activity boards = start(MyLeaderBoardsListActivity.class);
        click(boards, R.id.createBoardBtn);
        assertEquals("Cannot create Leaderboard. Please play one highscore first", ShadowToast.getTextOfLatestToast());
        click(boards, R.id.joinBoardBtn);
        assertEquals("Cannot join Leaderboard. Please play one highscore first", ShadowToast.getTextOfLatestToast());

        click(boards, R.id.homeBtn);
        Intent home = shadowOf(boards).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP brings back the existing menu instead of stacking a new one on top.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void createJoinOpenAndLeaveALeaderboard() throws Exception {
        // The guest is added first, so afterwards the preferences hold the owner's id and the
        // board below is created by the owner.
        int guest = addHighscore("Guest", 70);
        int owner = addHighscore("Owner", 90);

        // the owner creates a board from My Leaderboards
        Activity boards = start(MyLeaderBoardsListActivity.class);
        click(boards, R.id.createBoardBtn);
        Activity create = startNext(boards);
        typeInto(create, R.id.nameEditText, "Friends");
        click(create, R.id.createButton);
        waitUntil(create::isFinishing);
        assertEquals("New Leaderboard created", ShadowToast.getTextOfLatestToast());

        ListAdapter rows = listOf(start(MyLeaderBoardsListActivity.class));
        // The row item carries the board id and entercode that the join and the owner's screen
        // need later.
        MyLeaderBoardsListItem board = (MyLeaderBoardsListItem) rows.getItem(0);
        assertEquals("Friends", rowText(rows, 0, R.id.boardNameTextView));
        assertEquals("Owner", rowText(rows, 0, R.id.ownerTextView));
        // The join date is today's date in dd.MM.yyyy form.
        assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date()), rowText(rows, 0, R.id.joinDateTextView));

        // the guest joins: a wrong password, then the right one, then once more
        prefs().edit().putInt("id", guest).commit();
        Activity join = start(JoinLeaderBoardActivity.class);
        typeInto(join, R.id.nameEditText, "Friends");
        // Appending a 0 gives a password that cannot match the entercode.
        typeInto(join, R.id.passwordEditText, board.getEntercode() + "0");
        click(join, R.id.joinButton);
        waitUntil(() -> join.findViewById(R.id.joinButton).isEnabled());
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        typeInto(join, R.id.passwordEditText, board.getEntercode());
        click(join, R.id.joinButton);
        waitUntil(join::isFinishing);
        assertEquals("Leaderboard joined", ShadowToast.getTextOfLatestToast());
        Activity again = start(JoinLeaderBoardActivity.class);
        typeInto(again, R.id.nameEditText, "Friends");
        typeInto(again, R.id.passwordEditText, board.getEntercode());
        click(again, R.id.joinButton);
        // A second join by the same player is refused with its own toast, so the wait is on that
        // text.
        waitUntil(() -> "You joined this Leaderboard already".equals(ShadowToast.getTextOfLatestToast()));

        // tapping the board opens it: the members ranked, the password hidden from the guest
        Activity guestBoards = start(MyLeaderBoardsListActivity.class);
        listOf(guestBoards);
        ((ListView) guestBoards.findViewById(R.id.highScoreListView)).performItemClick(null, 0, 0);
        Activity opened = startNext(guestBoards);
        assertEquals("Friends", text(opened, R.id.headlineTextView));
        // The guest is not the owner, so the board's password stays hidden.
        assertEquals(View.INVISIBLE, opened.findViewById(R.id.passwordTextView).getVisibility());
        ListAdapter members = listOf(opened);
        // The owner's 90 ranks above the guest's 70, so the guest is row 1 with rank 2.
        assertEquals("Owner", rowText(members, 0, R.id.nameTextView));
        assertEquals("2", rowText(members, 1, R.id.rankTextView));

        click(opened, R.id.leaveBoardbtn);
        waitUntil(opened::isFinishing);
        assertEquals("You left the leaderboard", ShadowToast.getTextOfLatestToast());
        assertEquals(0, listOf(start(MyLeaderBoardsListActivity.class)).getCount());

        // the owner sees the password
        prefs().edit().putInt("id", owner).commit();
        // These extras are what the owner's screen reads: board id, name, password and owner flag,
        // taken from the row loaded earlier.
        Intent open = new Intent().putExtra("bid", board.getBoardId()).putExtra("name", "Friends")
                .putExtra("password", board.getEntercode()).putExtra("isowner", board.getOwner());
        Activity owned = start(MyLeaderBoardListActivity.class, open);
        assertEquals("Password: " + board.getEntercode(), text(owned, R.id.passwordTextView));
        assertEquals(View.VISIBLE, owned.findViewById(R.id.passwordTextView).getVisibility());
        // Only the owner is left, since the guest left.
        assertEquals(1, listOf(owned).getCount());
    }

    @Test
    public void createAndJoinSayWhenTheServiceCannotBeReached() throws Exception {
        addHighscore("Owner", 90);
        // The port is set before the screens open, so both requests meet a closed port.
        serviceUnreachable();
        Activity create = start(CreateLeaderBoardActivity.class);
        typeInto(create, R.id.nameEditText, "Friends");
        click(create, R.id.createButton);
        // A failed request re-enables its button; the wait ends there, and the toast tells which
        // screen failed.
        waitUntil(() -> create.findViewById(R.id.createButton).isEnabled());
        assertEquals("Oops... the Leaderboard could not be saved", ShadowToast.getTextOfLatestToast());

        Activity join = start(JoinLeaderBoardActivity.class);
        typeInto(join, R.id.nameEditText, "Friends");
        click(join, R.id.joinButton);
        waitUntil(() -> join.findViewById(R.id.joinButton).isEnabled());
        assertEquals("Oops... could not join Leaderboard", ShadowToast.getTextOfLatestToast());
    }
}
