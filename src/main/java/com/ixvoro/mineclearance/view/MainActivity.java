/*
 * Runs a minesweeper game in a 10-column grid. A tap opens a cell, a long press toggles a flag,
 * and a timer counts the seconds of the current round. Losing reveals the mines. Winning asks for
 * a name, saves it with the time and opens the ranking screen. The field `gameRunning` gates all
 * grid input, and the field `seconds` is written by the timer task, shown by the handler and
 * stored on submit. An animated gift view stops when tapped and restarts when a matching broadcast
 * arrives.
 */
package com.ixvoro.mineclearance.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvoro.light.ad.luck.TryLuckLauncher;
import com.ixvoro.light.view.FrameImageView;
import com.ixvoro.mineclearance.adapter.MineGridAdapter;
import com.ixvoro.mineclearance.database.ScoreDao;
import com.ixvoro.mineclearance.model.Cell;
import com.ixvoro.mineclearance.model.ScoreRecord;
import com.ixvoro.mineclearance.util.VibrationHelper;
import com.game.mineclearance.R;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * The `what` code the timer task posts and the handler checks before updating the time label.
     */
    private static final int MESSAGE_TIMER = 1;
    private Dialog winDialog;
    /**
     * Seconds elapsed since the last start. The timer thread increments it, and it keeps its last
     * value after `stopTimer`, so the win dialog can store it.
     */
    private int seconds;
    private Button startButton;
    private GridView gridView;
    private MineGridAdapter mineAdapter;
    /**
     * False before the first start and after a win or loss, so taps and long presses on the board
     * do nothing then.
     */
    private boolean gameRunning = false;
    private TextView cancelText;
    private ImageView questionImage;
    private TextView submitText;
    private EditText userNameInput;
    private TextView timeText;
    private FrameImageView giftView;
    private BroadcastReceiver adLuckReceiver;
    /**
     * The gift animation frames, which start and end on the same drawable.
     */
    private int[] giftFrames = new int[]{
            R.drawable.gift1,
            R.drawable.gift2,
            R.drawable.gift3,
            R.drawable.gift4,
            R.drawable.gift5,
            R.drawable.gift6,
            R.drawable.gift7,
            R.drawable.gift8,
            R.drawable.gift1};

    private ScoreDao scoreDatabase;
    private Timer timer;
    private Handler timerHandler;

    /**
     * Builds a board and a timer before any game starts, so the grid is filled and
     * `startGame`/`stopTimer` always have a non-null timer to cancel. `gameRunning` stays false,
     * so the board ignores input until Start is pressed.
     */
    private void initViews() {
        questionImage = (ImageView) findViewById(R.id.question);
        questionImage.setOnClickListener(this);
        giftView = (FrameImageView) findViewById(R.id.gift);

        scoreDatabase = new ScoreDao(this);

        timeText = (TextView) findViewById(R.id.time);
        // This handler is created on the UI thread. The timer task runs on the Timer's own thread,
        // so it posts `MESSAGE_TIMER` here instead of touching the label itself.
        timerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MESSAGE_TIMER) {
                    timeText.setText("Time runs:" + seconds + "seconds");
                }
            }
        };

        startButton = (Button) findViewById(R.id.startbtn);

        gridView = (GridView) findViewById(R.id.gv);
        timer = new Timer();
        mineAdapter = new MineGridAdapter(10, this, gridView);
        gridView.setNumColumns(10);
        gridView.setAdapter(mineAdapter);
    }

    /**
     * A cancelled `Timer` cannot schedule new tasks, so a fresh one is created for each round. A
     * new adapter replaces the whole board, and `seconds` restarts at zero.
     */
    private void startGame() {
        timer.cancel();
        timer = new Timer();
        gameRunning = true;
        seconds = 0;
        mineAdapter = new MineGridAdapter(10, MainActivity.this, gridView);
        gridView.setAdapter(mineAdapter);
        // Initial delay 0 with period 1000 ms: the first tick runs at once, so the label reads 1
        // immediately, then 2 after one second, 3 after two, and so on.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                seconds++;
                timerHandler.sendEmptyMessage(MESSAGE_TIMER);
            }
        }, 0, 1000);
    }

    /**
     * Stops future ticks and blocks board input. `seconds` is left untouched for the score.
     */
    private void stopTimer() {
        timer.cancel();
        gameRunning = false;
    }

    private void bindListeners() {
        giftView.setOnClickListener(this);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Button) v).setText("Restart");
                startGame();
            }
        });

        // Flags can only change on unopened cells during a round. Returning true consumes the long
        // press so the item click listener does not also fire.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (gameRunning) {
                    Cell cell = mineAdapter.getCell(position);
                    if (!cell.isOpened()) {
                        cell.setFlagged(!cell.isFlagged());
                        mineAdapter.notifyDataSetChanged();
                    }
                }

                return true;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(!gameRunning) {
                    return;
                }

                Cell cell = mineAdapter.getCell(position);
                // Flagged and already opened cells ignore taps, so a flag protects a cell from an
                // accidental open.
                if(cell.isFlagged()||cell.isOpened()){
                    return ;
                }
                // Loss path: the timer stops first, so the displayed time freezes, then the
                // adapter reveals the mines and updates the flags.
                if(cell.isMine()) {
                    cell.setOpened(true);
                    stopTimer();
                    VibrationHelper.vibrate(MainActivity.this, 500L);
                    Toast.makeText(MainActivity.this, "Game failed, please come again", Toast.LENGTH_SHORT).show();
                    mineAdapter.revealMines();
                    mineAdapter.toggleFlags();
                } else {
                    // A cell with no neighbouring mines lets the adapter open from this position,
                    // then the tapped cell itself is marked opened.
                    if (cell.getMineCount() == 0 && !cell.isMine()) {
                        mineAdapter.openCell(position);
                    }
                    cell.setOpened(true);
                    // The win check runs after this cell is opened, so the last safe cell
                    // completes the board in the same tap.
                    if (mineAdapter.isWon()) {
                        stopTimer();
                        // The dialog layout is inflated again on each win. Its submit and cancel
                        // labels route to this activity's `onClick`.
                        final View dialog_layout = getLayoutInflater().inflate(
                                R.layout.dialog_win_name, null);
                        userNameInput = (EditText) dialog_layout
                                .findViewById(R.id.editText1);
                        submitText = (TextView) dialog_layout.findViewById(R.id.tv_submit);
                        cancelText = (TextView) dialog_layout.findViewById(R.id.tv_cancel);
                        submitText.setOnClickListener(MainActivity.this);
                        cancelText.setOnClickListener(MainActivity.this);
                        winDialog = new AlertDialog.Builder(MainActivity.this).setTitle("Congratulations").setView(dialog_layout).create();
                        winDialog.show();
                    }
                    mineAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Starts the gift frames at activity creation. A tap on the gift stops it, and
     * `registerAdReceiver` restarts it.
     */
    private void startGiftAnimation() {
        giftView.setRepeatCount(-1);
        giftView.setAnimationFrames(giftFrames);
        giftView.start();
    }

    /**
     * The receiver checks the same action string as the filter, so only that broadcast restarts
     * the gift animation.
     */
    private void registerAdReceiver() {
        adLuckReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null && action.equals("com.ixvoro.cash_ad_luck")) {
                    if (giftView != null)
                        giftView.start();
                }
            }
        };

        registerReceiver(adLuckReceiver, new IntentFilter(
                "com.ixvoro.cash_ad_luck"));
    }

    /**
     * One handler for the gift, the submit and cancel labels in the win dialog, and the help icon,
     * told apart by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gift : {
                if(giftView != null)
                    giftView.stop();
                TryLuckLauncher.start(this);
                break;
            }
            case R.id.tv_submit: {
                // The name is trimmed, so a name made only of spaces counts as empty: it shows a
                // toast and leaves the dialog open.
                String userName = userNameInput.getText().toString().trim();
                if (userName != null && !"".equals(userName)) {
                    // The score uses `seconds` as frozen by `stopTimer` when the round was won.
                    ScoreRecord record = new ScoreRecord(userName, seconds);
                    scoreDatabase.insertScore(record);
                    Intent intent = new Intent(MainActivity.this,
                            PaiHangActivity.class);
                    startActivity(intent);
                    if (winDialog!=null&&winDialog.isShowing()) {
                        winDialog.dismiss();

                    }

                } else {

                    Toast.makeText(this, "Please input your user name",
                            Toast.LENGTH_SHORT).show();
                }

                break;
            }

            case R.id.tv_cancel: {
                if (winDialog!=null&&winDialog.isShowing()) {
                    winDialog.dismiss();
                }

                break;
            }

            case R.id.question: {
                Intent intent = new Intent(MainActivity.this, QuestionActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * `setContentView` must run before `initViews` looks up views, and `initViews` must run before
     * the animation, receiver and listener setup, which all use those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before content is set, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_saolei);

        initViews();

        startGiftAnimation();
        registerAdReceiver();
        bindListeners();
    }

    /**
     * Stops the gift animation and the timer thread, and unregisters the receiver registered in
     * `onCreate`.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(giftView != null)
            giftView.stop();
        stopTimer();
        if(adLuckReceiver != null)
            unregisterReceiver(adLuckReceiver);
    }
}
