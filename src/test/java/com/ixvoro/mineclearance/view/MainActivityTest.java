/*
 * Robolectric tests that play the game through MainActivity's views: the Start button, item clicks
 * and long clicks on a 10-column GridView of 100 cells, the clock text and the win dialog. Each
 * start builds a new MineGridAdapter with random mines, so helpers read the board afresh and
 * search for cells by kind. The clock needs real time, so waits sleep on the test thread and then
 * idle the main looper.
 */
package com.ixvoro.mineclearance.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.allinone.ads.IntegrationSDK;
import com.appsflyer.AppsFlyerLib;
import com.game.mineclearance.R;
import com.ixvoro.light.MyApplication;
import com.ixvoro.light.common.AdConfig;
import com.ixvoro.light.view.FrameImageView;
import com.ixvoro.mineclearance.adapter.MineGridAdapter;
import com.ixvoro.mineclearance.database.ScoreDao;
import com.ixvoro.mineclearance.model.Cell;
import com.ixvoro.mineclearance.model.ScoreRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The game as a player plays it, through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private GridView grid;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        grid = activity.findViewById(R.id.gv);
    }

    private MineGridAdapter board() {
        // Re-read on every call because each start swaps in a new adapter; a copy kept across
        // startGame would show the old board.
        return (MineGridAdapter) grid.getAdapter();
    }

    private void startGame() {
        activity.findViewById(R.id.startbtn).performClick();
    }

    private void tap(int position) {
        // No view is passed; the position doubles as the id.
        grid.performItemClick(null, position, position);
    }

    private boolean longPress(int position) {
        return grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
    }

    /** The first position whose cell matches, or -1. */
    private int find(boolean mine, int minCount, int maxCount) {
        for (int i = 0; i < 100; i++) {
            Cell cell = board().getCell(i);
            // Both bounds are inclusive: (false, 0, 0) finds a safe cell with no mine around it,
            // (false, 0, 9) any safe cell, (true, 0, 9) any mine.
            if (cell.isMine() == mine && cell.getMineCount() >= minCount && cell.getMineCount() <= maxCount) return i;
        }
        return -1;
    }

    /** A fresh game whose board has a cell with no mine around it. */
    private int startGameWithEmptyCell() {
        int empty;
        // Starts again until the random board has a zero cell, so the loop ends only once one
        // appears.
        do {
            startGame();
            empty = find(false, 0, 0);
        } while (empty < 0);
        return empty;
    }

    private String waitForTime(String text) throws InterruptedException {
        TextView time = activity.findViewById(R.id.time);
        // Up to 60 polls of 50 ms, about 3 s; the text read last is returned so a failed
        // assertEquals shows what the clock said.
        for (int i = 0; i < 60 && !text.equals(time.getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return time.getText().toString();
    }

    @Test
    public void appStartsWithGiftHelpStartAndBoard() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // The application must have given AppsFlyerLib the device's ANDROID_ID and no IMEI.
        assertEquals(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID), AppsFlyerLib.getInstance().getAndroidId());
        assertNull(AppsFlyerLib.getInstance().getImei());
        assertEquals("YOUR_APPSFLYER_DEV_KEY", AppsFlyerLib.getInstance().getDevKey());
        assertEquals(AdConfig.APP_ID, IntegrationSDK.getAppId());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.question).getVisibility());
        assertEquals("Start", ((Button) activity.findViewById(R.id.startbtn)).getText().toString());
        assertEquals(10, grid.getNumColumns());
        assertEquals(100, grid.getAdapter().getCount());
        FrameImageView gift = activity.findViewById(R.id.gift);
        int firstFrame = shadowOf(gift.getDrawable()).getCreatedFromResId();
        // The gift must change frame within 100 ms of looper time without any click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(firstFrame != shadowOf(gift.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void startMakesAFreshBoardWithTwentyMinesAndAClock() throws Exception {
        startGame();
        MineGridAdapter first = board();
        // Pressing Start again restarts: the label turns to Restart and the board is a new
        // adapter.
        startGame();
        assertEquals("Restart", ((Button) activity.findViewById(R.id.startbtn)).getText().toString());
        assertTrue(first != board());
        int mines = 0;
        for (int i = 0; i < 100; i++) if (board().getCell(i).isMine()) mines++;
        assertEquals(20, mines);
        // About 2 s of real time must pass for the clock text to reach 2 seconds.
        assertEquals("Time runs:2seconds", waitForTime("Time runs:2seconds"));

        // After destroy the clock text must stay the same through 1.2 s of real time, so the timer
        // stops with the activity.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        String stopped = ((TextView) activity.findViewById(R.id.time)).getText().toString();
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stopped, ((TextView) activity.findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void tapOpensACountOrAWholeEmptyAreaOnlyDuringAGame() {
        // Before Start a tap must not open anything; the random first board may have no zero cell,
        // hence the guard.
        int empty = find(false, 0, 0);
        if (empty >= 0) {
            tap(empty);
            assertFalse(board().getCell(empty).isOpened());
        }
        empty = startGameWithEmptyCell();
        tap(empty);
        int row = empty / 10, col = empty % 10;
        // Opening a zero cell must open its whole clipped 3 by 3 window.
        for (int r = Math.max(0, row - 1); r <= Math.min(9, row + 1); r++)
            for (int c = Math.max(0, col - 1); c <= Math.min(9, col + 1); c++)
                assertTrue(board().getCell(r * 10 + c).isOpened());

        // The first numbered safe cell the flood left shut; the test assumes one exists.
        int numbered = -1;
        for (int i = 0; i < 100 && numbered < 0; i++) {
            Cell cell = board().getCell(i);
            if (!cell.isMine() && !cell.isOpened() && cell.getMineCount() > 0) numbered = i;
        }
        tap(numbered);
        assertTrue(board().getCell(numbered).isOpened());
        View view = grid.getAdapter().getView(numbered, null, grid);
        int count = board().getCell(numbered).getMineCount();
        // Count images are named i0 plus the count, so a cell with 3 mines around it shows the
        // drawable i03.
        assertEquals(activity.getResources().getIdentifier("i0" + count, "drawable", activity.getPackageName()),
                shadowOf(((android.widget.ImageView) view).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void longPressFlagsAndUnflagsAndAFlagKeepsTheCellShut() {
        startGame();
        int safe = find(false, 0, 9);
        // true means the long click was consumed.
        assertTrue(longPress(safe));
        assertTrue(board().getCell(safe).isFlagged());
        tap(safe);
        assertFalse(board().getCell(safe).isOpened());
        longPress(safe);
        assertFalse(board().getCell(safe).isFlagged());
        tap(safe);
        assertTrue(board().getCell(safe).isOpened());
        // On an opened cell a long press must not set a flag.
        longPress(safe);
        assertFalse(board().getCell(safe).isFlagged());
    }

    @Test
    public void tappingAMineEndsTheGame() throws Exception {
        startGame();
        int safe = find(false, 0, 9);
        longPress(safe);
        // Waits for 1 s on the clock before hitting a mine so the frozen time can be compared.
        String time = waitForTime("Time runs:1seconds");
        tap(find(true, 0, 9));

        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        assertEquals("Game failed, please come again", ShadowToast.getTextOfLatestToast());
        // After a loss every mine shows open, and the flag on a safe cell is marked checked.
        for (int i = 0; i < 100; i++) if (board().getCell(i).isMine()) assertTrue(board().getCell(i).isOpened());
        assertTrue(board().getCell(safe).isChecked());
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(time, ((TextView) activity.findViewById(R.id.time)).getText().toString());
    }

    private AlertDialog win() {
        startGame();
        // Tapping every safe cell wins; cells the flood already opened are tapped too, and the
        // latest dialog is taken as the win dialog.
        for (int i = 0; i < 100; i++) if (!board().getCell(i).isMine()) tap(i);
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void winningAsksForANameAndSavesItWithTheTime() {
        AlertDialog dialog = win();
        assertTrue(dialog.isShowing());
        assertEquals("Congratulations", shadowOf(dialog).getTitle().toString());

        EditText name = dialog.findViewById(R.id.editText1);
        // A name of only spaces must be refused with a toast and save nothing.
        name.setText("   ");
        dialog.findViewById(R.id.tv_submit).performClick();
        assertEquals("Please input your user name", ShadowToast.getTextOfLatestToast());
        assertTrue(new ScoreDao(activity).listTopScores().isEmpty());

        name.setText("Ann");
        dialog.findViewById(R.id.tv_submit).performClick();
        List<ScoreRecord> scores = new ScoreDao(activity).listTopScores();
        assertEquals(1, scores.size());
        assertEquals("Ann", scores.get(0).getUserName());
        assertEquals(PaiHangActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelClosesTheWinDialog() {
        AlertDialog dialog = win();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(new ScoreDao(activity).listTopScores().isEmpty());
    }

    @Test
    public void rankingShowsTheTenFastestAndClearsAndCloses() {
        ScoreDao dao = new ScoreDao(activity);
        // Thirteen scores, p12 down to p1 with times 12 to 1, then late with 3. Only ten are
        // shown, fastest first, and late, inserted after p3 with the same time, must come before
        // it at index 2.
        for (int i = 12; i >= 1; i--) dao.insertScore(new ScoreRecord("p" + i, i));
        dao.insertScore(new ScoreRecord("late", 3));
        PaiHangActivity ranking = Robolectric.buildActivity(PaiHangActivity.class).setup().get();
        ListView list = ranking.findViewById(R.id.listView1);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("p1", ((ScoreRecord) list.getAdapter().getItem(0)).getUserName());
        assertEquals("late", ((ScoreRecord) list.getAdapter().getItem(2)).getUserName());
        View row = list.getAdapter().getView(0, null, list);
        String text = ((TextView) row).getText().toString();
        // The text is the failure message so a mismatch shows the whole row.
        assertTrue(text, text.contains("p1") && text.contains("1"));

        // Clear must empty both the list and the stored scores; back must finish the ranking
        // screen.
        ranking.findViewById(R.id.clear).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(dao.listTopScores().isEmpty());
        ranking.findViewById(R.id.back).performClick();
        assertTrue(ranking.isFinishing());
    }

    @Test
    public void questionIconOpensTheHelpText() {
        activity.findViewById(R.id.question).performClick();
        assertEquals(QuestionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        QuestionActivity help = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        View content = help.findViewById(android.R.id.content);
        // The help screen's content root is a single TextView holding R.string.how_to_play.
        TextView text = (TextView) ((android.view.ViewGroup) content).getChildAt(0);
        assertEquals(help.getString(R.string.how_to_play), text.getText().toString());
    }
}
