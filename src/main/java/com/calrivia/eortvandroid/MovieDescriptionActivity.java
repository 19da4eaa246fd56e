package com.calrivia.eortvandroid;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.github.mmin18.widget.RealtimeBlurView;
import com.google.firebase.database.DatabaseReference;

import java.io.File;
import java.util.concurrent.TimeUnit;

import uk.breedrapps.vimeoextractor.OnVimeoExtractionListener;
import uk.breedrapps.vimeoextractor.VimeoExtractor;
import uk.breedrapps.vimeoextractor.VimeoVideo;

public class MovieDescriptionActivity extends AppCompatActivity implements MediaPlayer.OnTimedTextListener {


    private static final Handler handlerr = new Handler();
    int brightness;


    private String post;

    private String nameee;

    /**
     * These timing values are kept as strings, starting at "0".
     */
    private String nexteptime = "0";
    private String whentostart = "0";
    private String forhowlong = "0";


    private Animation rotate;
    public static DatabaseReference allviews;

    private TextView substitle;

    private ImageButton fullpng;



    private ImageButton subtitle;

    private String namee;

    private String key2;
    private String key1;
    private AudioManager audioManager;





    private RealtimeBlurView realtimeBlurView;

    private String finalsubs;
    private Button ori;
    private Button fam;

    private ImageButton minusfif;

    private ImageButton playvideoo;

    private ImageButton pausee;

    private ImageButton plusfif;

    private ImageButton quit;

    private Button skipintro;

    private RecyclerView newreceps;

    private TextView full;

    private RealtimeBlurView blurView;



    private RelativeLayout next;

    private RecyclerView recyclerView22;


    private String contenttype = "trailer";
    /**
     * Static and shared across instances, so its value carries over between activity launches.
     */
    public static String skippressed = "No";

    private ImageView progressBar;

    public static String theme;

    private TextView claime;



    private RelativeLayout relativeLayout;


    private ImageButton settings;




    private String quality;

    private RelativeLayout cardView;



    private ImageView imageView2;


    private TextView time1;


    private DatabaseReference databaseReference;

    private String downloaddate;
    public static String uid;

    private DatabaseReference user;

    private ScrollView scrollView;


    private View leftView, rightView;
    private float oldx, oldy;

    private int totalduration;
    private SeekBar seekBar;

    private String postnext;

    private String modetypee;

    private String subson = "Off";

    private String subtitlepath = " ";


    private MediaPlayer mpsub;

    private TextView time2;

    /**
     * Static handlers live on the main looper beyond any one activity instance, so posted
     * runnables outlive it unless they are removed.
     */
    private static final Handler handler = new Handler();

    private static final Handler handlertest = new Handler();

    private Handler handlerrr;

    private int time;

    private VideoView videoView;

    Context context;


    private String srtlink;
    private String country;


    private int finalposition;





    // Keeps the elapsed-time label and the seek bar in step with playback, once a second.
    private final Runnable updateTimeTask = new Runnable() {
        public void run() {
            if (videoView != null) {
                // Splits one position into whole minutes and leftover seconds; at 125000 ms that
                // is 2 minutes and 5 seconds. The seconds are not zero-padded, so 65 seconds shows
                // as "1:5".
                String totalTime = String.format("%d:%d",
                        TimeUnit.MILLISECONDS.toMinutes((long) videoView.getCurrentPosition()),
                        TimeUnit.MILLISECONDS.toSeconds((long) videoView.getCurrentPosition())
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) videoView.getCurrentPosition())));
                time1.setText(totalTime);
                // Seek bar progress is in whole seconds, so its max must be set in seconds too; at
                // 125000 ms this sets 125.
                seekBar.setProgress(videoView.getCurrentPosition() / 1000);
                // Reschedules itself only while a video view exists, so the loop stops once the
                // view is null. Each post adds another chain, so posting this twice doubles the
                // updates.
                handler.postDelayed(this, 1000);
            }
        }
    };
    // Once the subtitle file has downloaded, remembers its path and starts the video.
    BroadcastReceiver downloadCompleteReceiver2 = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            // The action is compared on the intent from the broadcast; a null action would throw
            // here.
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {

                // The file name is built from downloaddate, so it must hold the same value used
                // when the download was queued, or the path points at a different file.
                File currentSRC = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), downloaddate + ".srt");


                subtitlepath = currentSRC.getAbsolutePath();

                // Reads the clickable state but discards it, leaving the button unchanged.
                subtitle.isClickable();

                VimeoExtractor.getInstance()
                        .fetchVideoWithIdentifier(namee, null, new OnVimeoExtractionListener() {

                            @Override
                            public void onSuccess(VimeoVideo video) {


                                // The stream map is keyed by quality; if no stream matches that
                                // key, null is handed to playVideo.
                                String hdsd = video.getStreams().get(quality);


                                playVideo(hdsd);

                            }

                            // A failed extraction does nothing, so the video never starts after
                            // the subtitle download.
                            @Override
                            public void onFailure(Throwable throwable) {


                            }

                        });

            }

        }
    };






}
