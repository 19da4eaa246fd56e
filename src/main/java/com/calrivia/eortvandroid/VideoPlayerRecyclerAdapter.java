/*
 * Binds short-video posts from a shared list into feed rows and wires each row's actions: likes,
 * follows, text and GIF comments, sharing, duets, flags and links to other screens. Post data is
 * split across two Realtime Database roots, "EOR Tok Assets" for counters, uploader id and
 * comments and "EOR Tok2" for the video url, link type and promotion, and most actions begin with
 * a one-time read of one of them. Widgets, the signed-in uid and settings come from static
 * TryActivity fields, which must be set before rows bind. New comments, likes and follows post a
 * push message to the uploader's device token.
 */
package com.calrivia.eortvandroid;

import static com.calrivia.eortvandroid.TryActivity.diss;
import static com.calrivia.eortvandroid.TryActivity.editText;
import static com.calrivia.eortvandroid.TryActivity.gphSettings;
import static com.calrivia.eortvandroid.TryActivity.mRecyclerView;
import static com.calrivia.eortvandroid.TryActivity.recyclerView;
import static com.calrivia.eortvandroid.TryActivity.send;
import static com.calrivia.eortvandroid.TryActivity.sharedPreferences;
import static com.calrivia.eortvandroid.TryActivity.theme;
import static com.calrivia.eortvandroid.TryActivity.uid;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One adapter instance serves the whole feed, so its mutable fields (namew, gifkey,
 * progressDialog, downloadTimestamp, duetpath, otheruser, user) hold whatever the latest bind,
 * click or callback wrote, not per-row state. Share and duet downloads finish in the two
 * BroadcastReceiver fields at the end, which read that shared state back.
 */
public class VideoPlayerRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<MediaObject> mediaObjects;
    private final RequestManager requestManager;
    private final Activity context;
    private final FragmentManager manager;
    private final DatabaseReference databaseReferenceasset;
    private final DatabaseReference databaseReference;
    /**
     * Username of the signed-in user, filled by the Users read started in onBindViewHolder. It
     * stays null until that read returns, and the text-comment handler refuses to post while it is
     * null; it is also the author written on new comments and the name placed in push message
     * text.
     */
    private String namew;
    /**
     * Reassigned by many listeners to the Users node of a post's uploader; each listener uses it
     * straight after assigning it, inside the same callback, so no code path depends on a value
     * left by an earlier one.
     */
    private DatabaseReference otheruser;
    /**
     * Points at the signed-in user's Users node. The follow handlers use it again inside their
     * nested callback, where a later bind may have reassigned it, but every assignment uses the
     * same static uid, so the path it names stays the same.
     */
    private DatabaseReference user;
    private ProgressDialog progressDialog;
    /**
     * Post key that the shared GIF picker writes to. It is set to the post whose comment panel is
     * open just before the picker is shown, because one dialog and one selection listener serve
     * every row.
     */
    private String gifkey;
    private String pressed;
    /**
     * Endpoint URL for push messages, read from the push_server string resource when the adapter
     * is built.
     */
    final private String FCM;
    /**
     * Sent unchanged as the Authorization header of each push request built in sendNotification.
     */
    final private String serverKey =
            "key=" + "YOUR_FCM_SERVER_KEY";
    final private String contentType = "application/json";
    /**
     * Built once from TryActivity.gphSettings, so that field must be set before the adapter is
     * constructed; onBindViewHolder reinstalls its selection listener on each bind.
     */
    private final GiphyDialogFragment giphyDialog;
    /**
     * Base file name of the latest download in the public Downloads folder. dowloadVideo and
     * downloadForDuet both set it, and the share receiver rebuilds the finished file's path from
     * it, so a second download started before the first completes changes which file the receiver
     * opens.
     */
    private String downloadTimestamp;
    private String downloadfile;
    /**
     * Temporary file that receives the watermark image before FFmpeg runs; kept as a field so the
     * Storage success callback can read its path.
     */
    private File localFile;
    /**
     * Full path of the duet download, computed before enqueueing from the same name handed to
     * DownloadManager, then passed to the duet screen by the second receiver.
     */
    private File duetpath;
    private RelativeLayout rell;

    /**
     * Keeps a reference to the caller's list rather than a copy made here, so later edits to it
     * show only after the usual notify calls. The push endpoint, both database roots and the
     * single GIF dialog are resolved once here for the adapter's life.
     */
    public VideoPlayerRecyclerAdapter(final Activity context, ArrayList<MediaObject> mediaObjects,
                                      RequestManager requestManager , FragmentManager manager) {
        this.mediaObjects = mediaObjects;
        this.requestManager = requestManager;
        this.context = context;
        this.manager  = manager;
        FCM = context.getString(R.string.push_server);
        databaseReferenceasset = FirebaseDatabase.getInstance().getReference("EOR Tok Assets");
        databaseReference = FirebaseDatabase.getInstance().getReference("EOR Tok2");
        giphyDialog = GiphyDialogFragment.Companion.newInstance(gphSettings);
    }

    /**
     * Every row uses the listitem layout and the same holder type, which is what makes the
     * VideoPlayerViewHolder casts in onBindViewHolder hold.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem, parent, false);
        return new VideoPlayerViewHolder(view)
                ;
    }

    /**
     * Rebinds a row from scratch on each call: fixed text and click listeners that capture this
     * position's postkey come first, then one-time database reads fill counters, avatar, username,
     * follow state, like state and the promotion banner when they return. Listeners are replaced,
     * not added, on a recycled holder, since setOnClickListener keeps only the last one.
     */
    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, final int position) {

        ((VideoPlayerViewHolder) holder).onBind(mediaObjects.get(position),requestManager);
        // Database key of the post; every listener below reaches the post in both roots through
        // this key.
        final String postkey = mediaObjects.get(position).getKey();

        ((VideoPlayerViewHolder) holder).music.setSelected(true);

        ((VideoPlayerViewHolder) holder).caption.setAutoLinkOnClickListener((autoLinkMode, matchedText) -> {
            // Tapping a hashtag or other auto-linked caption text opens the tag screen with the
            // matched text and a "main" origin marker, then pauses the feed player. The null check
            // on mRecyclerView, repeated before each navigation in this class, lets rows work in
            // hosts where TryActivity never set that field.
            Intent intent = new Intent(context,VideoHashtagMusicActivity.class);
            intent.putExtra("tag",matchedText);
            intent.putExtra("from","main");
            intent.putExtra("theme",theme);
            context.startActivity(intent);
            if (mRecyclerView != null) {
                mRecyclerView.pausePlayer();
            }
        });
        // The dialog is shared, so this replaces the listener set by the previous bind. The
        // listener uses no value from this row's position and writes only to the post in gifkey,
        // so whichever bind installed it last behaves the same.
        giphyDialog.setGifSelectionListener(new GiphyDialogFragment.GifSelectionListener() {
            @Override
            public void onGifSelected(Media media, String searchTerm) {
                Date date = Calendar.getInstance().getTime();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
                // Comment keys have second resolution with zero-padded, year-first fields, so
                // their string order matches time order. Two comments on one post within the same
                // second get the same key, and the later writes land on the same child.
                final String downloadTimestamp = dateFormat.format(date);

                // The whole Media object is written first and the author second; the completion of
                // the author write starts the read below, and writes from one client are applied
                // in the order issued, so that read already sees the gif node it copies the url
                // from.
                databaseReferenceasset.child(gifkey).child("Comments").child(downloadTimestamp).child("gif").setValue(media);
                databaseReferenceasset.child(gifkey).child("Comments").child(downloadTimestamp).child("by").setValue(namew, (error, ref) -> databaseReferenceasset.child(gifkey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        // Store the GIF url as the comment text and drop the full media object
                        String name = snapshot.child("Comments").child(downloadTimestamp).child("gif").child("images").child("downsized").child("gifUrl").getValue(String.class);
                        databaseReferenceasset.child(gifkey).child("Comments").child(downloadTimestamp).child("name").setValue(name);
                        databaseReferenceasset.child(gifkey).child("Comments").child(downloadTimestamp).child("gif").removeValue();
                        // The comment counter is stored as a string of digits; the value read here
                        // is incremented only later, in the nested callback, once the uploader's
                        // token has been fetched.
                        String comm = snapshot.child("comm").getValue(String.class);

                        // The uploader id stored on the post keys the Users lookup that supplies
                        // the device token for the push message.
                        String id = snapshot.child("id").getValue(String.class);
                        otheruser = FirebaseDatabase.getInstance().getReference("Users").child(id);
                        otheruser.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                String token = snapshot.child("token").getValue(String.class);

                                    // Writes the counter read above plus one, for example "4"
                                    // becomes "5", then scrolls TryActivity's shared comment list
                                    // back to its first item so the panel shows from the top.
                                    databaseReferenceasset.child(gifkey).child("comm").setValue(String.valueOf(Integer.parseInt(comm) + 1));
                                    recyclerView.smoothScrollToPosition(0);
                                String notificationTitle = "New comment on your post";
                                String notificationMessage = namew + " commented on your post";

                                // The message has the form {"to": token, "data": {"title",
                                // "message"}}. JSONObject.put only throws for a null name or a
                                // non-finite number, so the empty catch is not reached with these
                                // values; a null token makes put drop the "to" entry instead of
                                // storing it.
                                JSONObject notification = new JSONObject();
                                JSONObject notifcationBody = new JSONObject();
                                try {
                                    notifcationBody.put("title", notificationTitle);
                                    notifcationBody.put("message", notificationMessage);
                                    notification.put("to", token);
                                    notification.put("data", notifcationBody);
                                } catch (JSONException e) {
                                }

                                    sendNotification(notification);

                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                }));
            }

            @Override
            public void onDismissed() {

            }

            @Override
            public void didSearchTerm(String term) {

            }
        });
        ((VideoPlayerViewHolder) holder).browse.setOnClickListener(view -> {

            // The browse screen receives the signed-in uid and the current theme, both read from
            // TryActivity's static fields.
            Intent intent = new Intent(view.getContext(),EORTOKBrowse.class);
            intent.putExtra("uid",uid);
            intent.putExtra("theme",theme);

            view.getContext().startActivity(intent);

            if (mRecyclerView != null) {
                mRecyclerView.pausePlayer();
            }

        });
        ((VideoPlayerViewHolder) holder).menu.setOnClickListener(view -> {

            // Share, duet and flag are shown and hidden together, and share's visibility alone
            // decides which way the toggle goes; INVISIBLE keeps their layout space reserved.
            if (((VideoPlayerViewHolder) holder).share.getVisibility() == View.VISIBLE){
                ((VideoPlayerViewHolder) holder).share.setVisibility(View.INVISIBLE);
                ((VideoPlayerViewHolder) holder).duet.setVisibility(View.INVISIBLE);
                ((VideoPlayerViewHolder) holder).flag.setVisibility(View.INVISIBLE);
            }else {
                ((VideoPlayerViewHolder) holder).flag.setVisibility(View.VISIBLE);
                ((VideoPlayerViewHolder) holder).share.setVisibility(View.VISIBLE);
                ((VideoPlayerViewHolder) holder).duet.setVisibility(View.VISIBLE);
            }
        });

        ((VideoPlayerViewHolder) holder).music.setOnClickListener(view -> {

            // The same-music screen gets the post key as its tag and a display name built exactly
            // like the music label set later, so song "Tune" by "Band" gives "Tune - Band".
            Intent intent = new Intent(view.getContext(),SameMusicActivity.class);

            intent.putExtra("tag",postkey);
            intent.putExtra("uid",uid);
            intent.putExtra("theme",theme);
            intent.putExtra("name",mediaObjects.get(position).getSong()+" - "+mediaObjects.get(position).getBy());

            view.getContext().startActivity(intent);

            if (mRecyclerView != null) {
                mRecyclerView.pausePlayer();
            }
        });

        ((VideoPlayerViewHolder) holder).comments.setOnClickListener(view -> {
            // Opening comments first checks the uploader's Users node: any "comments" child there,
            // whatever its value, blocks the panel for that uploader's posts and shows a toast
            // instead.
            databaseReferenceasset.child(postkey).addListenerForSingleValueEvent(new ValueEventListener() {

                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {


                    String id = snapshot.child("id").getValue(String.class);
                    otheruser = FirebaseDatabase.getInstance().getReference("Users").child(id);
                    otheruser.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {

                                        if (snapshot.child("comments").exists()) {
                                            Toast.makeText(view.getContext(), "Comments disabled by uploader", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Reuses TryActivity's one comment panel and list: the
                                            // panel is shown, and the list gets a fresh vertical
                                            // layout manager and a new adapter scoped to this
                                            // post's Comments node, replacing whichever post was
                                            // open before.
                                            TryActivity.rell.setVisibility(View.VISIBLE);
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                                            recyclerView.setLayoutManager(layoutManager);

                                                Class<MainActivity.notificationsAdapterHolder> abv = MainActivity.notificationsAdapterHolder.class;
                                                Class<MovieAdapter> abs = MovieAdapter.class;
                                                // FirebaseUI adapter that maps each child of this
                                                // post's Comments node to a row of the comments
                                                // layout. The model supplies only the author; each
                                                // row reads its own comment node again to decide
                                                // between text and a GIF url.
                                                FirebaseRecyclerAdapter<MovieAdapter, MainActivity.notificationsAdapterHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<MovieAdapter, MainActivity.notificationsAdapterHolder>(abs, R.layout.comments, abv, databaseReferenceasset.child(postkey).child("Comments")) {


                                                    @Override
                                                    protected void populateViewHolder(MainActivity.notificationsAdapterHolder viewHolder, MovieAdapter model, final int position) {

                                                        // Key of the comment behind this row, used both for
                                                        // the per-row read and for deletion.
                                                        final String post_keyy = getRef(position).getKey();

                                                        databaseReferenceasset.child(postkey).child("Comments").child(post_keyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(@NonNull DataSnapshot snapshot) {

                                                                // A comment without a name child, such as a GIF
                                                                // comment before its url has been copied into name,
                                                                // leaves the row's text and image views as they
                                                                // were.
                                                                if (snapshot.child("name").exists()){
                                                                String mainnme = snapshot.child("name").getValue(String.class);
                                                                // GIF comments store an image url instead of text
                                                                if (mainnme.startsWith("https://")) {
                                                                    viewHolder.imageView.setVisibility(View.VISIBLE);
                                                                    viewHolder.name.setVisibility(View.INVISIBLE);
                                                                    Glide.with((Activity) context).load(mainnme).into(viewHolder.imageView);
                                                                } else {
                                                                    // A row that showed a GIF before shows text again.
                                                                    viewHolder.imageView.setVisibility(View.GONE);
                                                                    viewHolder.name.setVisibility(View.VISIBLE);
                                                                    viewHolder.name.setText(snapshot.child("name").getValue(String.class));
                                                                }
                                                            }
                                                            }

                                                            @Override
                                                            public void onCancelled(@NonNull DatabaseError error) {

                                                            }
                                                        });
                                                        // The author label comes from the model's by field,
                                                        // which both the text and GIF paths write on every
                                                        // new comment.
                                                        viewHolder.setby(model.getBy());


                                                        // Long-press is listened for on every row but acts
                                                        // only when the signed-in uid equals the post's
                                                        // uploader id, so an uploader can delete any comment
                                                        // on their own posts. For other users no dialog
                                                        // appears, and the press is still reported as
                                                        // handled by returning true.
                                                        viewHolder.view.setOnLongClickListener(new View.OnLongClickListener() {
                                                            @Override
                                                            public boolean onLongClick(View view) {
                                                                databaseReferenceasset.child(postkey).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                    @Override
                                                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                        String id2 = snapshot.child("id").getValue(String.class);

                                                                        if (uid.equals(id2)) {

                                                                        AlertDialog.Builder bb = new AlertDialog.Builder(context);

                                                                        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

                                                                        // Deletion and the count update run in sequence: the
                                                                        // counter is reread only after removeValue
                                                                        // completes, then written back one lower and shown
                                                                        // on the feed row, so "5" becomes "4" and the label
                                                                        // reads "4 comments".
                                                                        bb.setTitle("Delete Comment?")
                                                                                .setPositiveButton(R.string.yes, (dialog, which) -> databaseReferenceasset.child(postkey).child("Comments").child(post_keyy).removeValue((error, ref) -> databaseReferenceasset.child(postkey).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                    @Override
                                                                                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                                                                                        String commn = snapshot.child("comm").getValue(String.class);
                                                                                        databaseReferenceasset.child(postkey).child("comm").setValue(String.valueOf(Integer.parseInt(commn) - 1));
                                                                                        ((VideoPlayerViewHolder) holder).comm.setText(Integer.parseInt(commn)-1 + " comments");

                                                                                    }

                                                                                    @Override
                                                                                    public void onCancelled(@NonNull DatabaseError error) {

                                                                                    }
                                                                                }))).show();

                                                                    }


                                                                    }

                                                                    @Override
                                                                    public void onCancelled(@NonNull DatabaseError error) {

                                                                    }
                                                                });


                                                                return true;
                                                            }
                                                        });

                                                    }
                                                };

                                                recyclerView.setAdapter(firebaseRecyclerAdapter);
                            // Swaps the send button between the GIF icon when the input is empty
                            // and the send icon otherwise. The send handler below decides its
                            // action from which icon is showing, so this watcher is what routes a
                            // tap to the picker or to a text post.
                            editText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                    if (editText.getText().toString().equals("")) {
                                        send.setImageResource(R.drawable.gificon);
                                    } else {
                                        send.setImageResource(R.drawable.ic_send_black_24dp);
                                    }

                                }
                            });
                                          // Replaces any send listener from an earlier opening, so
                                          // taps always act on the post opened last. Drawables
                                          // loaded from the same resource share one ConstantState,
                                          // which is how the comparison recognizes the GIF icon.
                                          send.setOnClickListener(view1 -> {
                                            // An empty input shows the GIF icon, which opens the GIF picker
                                            if(send.getDrawable().getConstantState() == context.getResources().
                                                            getDrawable(R.drawable.gificon).getConstantState()){
                                                gifkey = postkey;
                                                giphyDialog.show(manager, "giphy_dialog");
                                            }
                                            else {
                                                // The keyboard is hidden before validation, so it
                                                // also closes when the comment is refused.
                                                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                                                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                                                // The input is trimmed before the empty check, while
                                                // the watcher tests untrimmed text; three spaces
                                                // therefore show the send icon, reach this branch
                                                // and are refused with a toast.
                                                String commt = editText.getText().toString().trim();
                                                if (TextUtils.isEmpty(commt)){
                                                    Toast.makeText(context, "Type a comment", Toast.LENGTH_LONG).show();
                                                } else if(namew == null) {
                                                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
                                                } else {

                                                    // Word filter: the lowercased comment is searched
                                                    // for each listed entry as a substring anywhere, so
                                                    // an entry also matches inside longer words. The
                                                    // return exits the click lambda before anything is
                                                    // written.
                                                    ArrayList<String> blockedLocales = new ArrayList<>();

                                                    blockedLocales.add("stupid");


                                                    for (int i = 0; i < blockedLocales.size(); i++) {

                                                        String block = blockedLocales.get(i);

                                                        if (commt.toLowerCase().contains(block)) {
                                                            Toast.makeText(context, "Offensive word found!", Toast.LENGTH_SHORT).show();
                                                            return;
                                                        }

                                                    }
                                                    // Same timestamp key scheme as GIF comments. The
                                                    // text goes into name first, and the completion of
                                                    // the by write drives the counter update and the
                                                    // push message.
                                                    Date datew = Calendar.getInstance().getTime();
                                                    SimpleDateFormat datewformat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
                                                    final String downloadTimestampw = datewformat.format(datew);

                                                    databaseReferenceasset.child(postkey).child("Comments").child(downloadTimestampw).child("name").setValue(commt);
                                                    databaseReferenceasset.child(postkey).child("Comments").child(downloadTimestampw).child("by").setValue(namew, (error, ref) -> databaseReferenceasset.child(postkey).addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(@NonNull DataSnapshot snapshot) {

                                                            // This snapshot is the post as read after the author
                                                            // write completed; only its counter is taken from
                                                            // it.
                                                            String comm = snapshot.child("comm").getValue(String.class);

                                                            // id here is the uploader id captured from the read
                                                            // made when the comment panel was opened, not reread
                                                            // now.
                                                            otheruser = FirebaseDatabase.getInstance().getReference("Users").child(id);
                                                            otheruser.addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                    String token = snapshot.child("token").getValue(String.class);

                                                                        // Writes the counter read above plus one. Clearing
                                                                        // the input makes the watcher restore the GIF icon,
                                                                        // the feed row's label shows the new count, and the
                                                                        // comment list jumps to its top.
                                                                        databaseReferenceasset.child(postkey).child("comm").setValue(String.valueOf(Integer.parseInt(comm) + 1));

                                                                            editText.setText("");
                                                                            ((VideoPlayerViewHolder) holder).comm.setText(Integer.parseInt(comm)+ 1 + " comments");
                                                                            recyclerView.scrollToPosition(0);
                                                                        String notificationTitle = "New comment on your post";
                                                                        String notificationMessage = namew + " commented on your post";

                                                                        JSONObject notification = new JSONObject();
                                                                        JSONObject notifcationBody = new JSONObject();
                                                                        try {
                                                                            notifcationBody.put("title", notificationTitle);
                                                                            notifcationBody.put("message", notificationMessage);
                                                                            notification.put("to", token);
                                                                            notification.put("data", notifcationBody);
                                                                        } catch (JSONException e) {
                                                                        }

                                                                            sendNotification(notification);


                                                                }

                                                                @Override
                                                                public void onCancelled(@NonNull DatabaseError error) {

                                                                }
                                                            });

                                                        }

                                                        @Override
                                                        public void onCancelled(@NonNull DatabaseError error) {

                                                        }
                                                    }));
                                                }
                                            }
                                        });


                            }

                    }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });


                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });

        });

        ((VideoPlayerViewHolder) holder).follow.setOnClickListener(view -> {

            // The button's own text holds the follow state: "Follow" means not following yet. It
            // is flipped before any database work, so the label changes at once whatever the later
            // writes do.
            if ("Follow".equals(((VideoPlayerViewHolder) holder).follow.getText().toString())){
                ((VideoPlayerViewHolder) holder).follow.setText("Following");


                databaseReferenceasset.child(postkey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {


                        String id = snapshot.child("id").getValue(String.class);
                        final DatabaseReference user1 = FirebaseDatabase.getInstance().getReference("Users").child(id);
                        user1.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {

                                // userid is the id stored inside the uploader's Users node and uid
                                // is the signed-in user's id; the following and follower entries
                                // are keyed by these two values.
                                final String userid = snapshot.child("id").getValue(String.class);
                                final String userimage = snapshot.child("username").getValue(String.class);
                                String starterid = snapshot.child("token").getValue(String.class);

                                user = FirebaseDatabase.getInstance().getReference().child("Users").child(uid);
                                user.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                                        final String usernew = snapshot.child("username").getValue(String.class);

                                        // Four writes mirror the relation on both sides: the
                                        // follower stores the followed user's id and username, the
                                        // followed user stores the follower's id and username, and
                                        // the followed user's token then receives the push
                                        // message.
                                        user.child("Following Accounts").child(userid).child("id").setValue(userid);
                                        user.child("Following Accounts").child(userid).child("username").setValue(userimage);


                                        user1.child("Follower Accounts").child(uid).child("id").setValue(uid);
                                        user1.child("Follower Accounts").child(uid).child("username").setValue(usernew);

                                        String notificationTitle = "You have a new follower!";
                                        String notificationMessage = namew + " started following you";

                                        JSONObject notification = new JSONObject();
                                        JSONObject notifcationBody = new JSONObject();
                                        try {
                                            notifcationBody.put("title", notificationTitle);
                                            notifcationBody.put("message", notificationMessage);

                                            notification.put("to", starterid);
                                            notification.put("data", notifcationBody);
                                        } catch (JSONException e) {
                                        }

                                        sendNotification(notification);

                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError error) {

                                    }
                                });

                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }

            else {
                    ((VideoPlayerViewHolder) holder).follow.setText("Follow");


                databaseReferenceasset.child(postkey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {


                        String id = snapshot.child("id").getValue(String.class);
                        final DatabaseReference user1 = FirebaseDatabase.getInstance().getReference("Users").child(id);

                        user1.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {

                                final String userid = snapshot.child("id").getValue(String.class);
                                final String userimage = snapshot.child("username").getValue(String.class);

                                user = FirebaseDatabase.getInstance().getReference().child("Users").child(uid);
                                user.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                                        final String usernew = snapshot.child("username").getValue(String.class);


                                        // Unfollow removes the mirrored entry on each side by key
                                        // and sends no push message.
                                        user.child("Following Accounts").child(userid).removeValue();
                                        user.child("Following Accounts").child(userid).removeValue();


                                        user1.child("Follower Accounts").child(uid).removeValue();
                                        user1.child("Follower Accounts").child(uid).removeValue();


                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError error) {

                                    }
                                });
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }

        });

        ((VideoPlayerViewHolder) holder).share.setOnClickListener(view -> {


            databaseReferenceasset.child(postkey).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {

                    String id = snapshot.child("id").getValue(String.class);

                    otheruser = FirebaseDatabase.getInstance().getReference("Users").child(id);
                    otheruser.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {

                                        // Any "sharing" child on the uploader's node blocks
                                        // sharing for their posts. Otherwise the progress dialog
                                        // stays up until the share receiver finishes FFmpeg
                                        // processing or the watermark fetch fails.
                                        if (snapshot.child("sharing").exists()) {
                                            Toast.makeText(view.getContext(), "Sharing disabled by uploader", Toast.LENGTH_SHORT).show();
                                        } else {
                                            progressDialog = new ProgressDialog(view.getContext());
                                            progressDialog.setMessage("Downloading video, please wait");
                                            progressDialog.show();

                                            // The video url lives in the second root, not beside
                                            // the counters, so a second read is needed here.
                                            databaseReference.child(postkey).addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                    String video = snapshot.child("video").getValue(String.class);
                                                    dowloadVideo(video);
                                                }

                                                @Override
                                                public void onCancelled(@NonNull DatabaseError error) {

                                                }
                                            });
                                        }

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });


                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {


                }
            });

        });


            ((VideoPlayerViewHolder) holder).username.setOnClickListener(view -> {

                // Opens the uploader's profile with the id read fresh from the post, passed under
                // the extra name uuid together with the theme.
                databaseReferenceasset.child(postkey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {


                        String id = snapshot.child("id").getValue(String.class);
                        Intent z = new Intent(context,UserProfileTok.class);
                        z.putExtra("uuid",id);
                        z.putExtra("theme",theme);
                        view.getContext().startActivity(z);
                        if (mRecyclerView != null) {
                            mRecyclerView.pausePlayer();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            });

            ((VideoPlayerViewHolder) holder).profileimage.setOnClickListener(view -> {

                // Same profile navigation as the username tap, bound to the avatar image.
                databaseReferenceasset.child(postkey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {


                        String id = snapshot.child("id").getValue(String.class);
                        Intent z = new Intent(context,UserProfileTok.class);
                        z.putExtra("uuid",id);
                        z.putExtra("theme",theme);
                        view.getContext().startActivity(z);
                        if (mRecyclerView != null) {
                            mRecyclerView.pausePlayer();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            });

        ((VideoPlayerViewHolder) holder).flag.setOnClickListener(view -> {

                // Flag keys carry milliseconds, so repeated taps by one user add separate entries
                // under Flags/<postkey>, each storing the reporter's uid; the thank-you toast
                // shows without waiting for the write.
                Date date = Calendar.getInstance().getTime();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");
                String downloadTimestamp = dateFormat.format(date);
                FirebaseDatabase.getInstance().getReference().child("Flags").child(postkey).child(downloadTimestamp).setValue(uid);
                Toast.makeText(view.getContext(), "Thank You For Your Feedback", Toast.LENGTH_LONG).show();


        });

        ((VideoPlayerViewHolder) holder).duet.setOnClickListener(view -> {
            databaseReferenceasset.child(postkey).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {

                    String id = snapshot.child("id").getValue(String.class);

                    otheruser = FirebaseDatabase.getInstance().getReference("Users").child(id);
                    otheruser.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {

                                        // Any "duet" child on the uploader's node blocks duets for
                                        // their posts, with the same existence-only test as
                                        // comments and sharing.
                                        if (snapshot.child("duet").exists()) {
                                            Toast.makeText(view.getContext(), "Duet disabled by uploader", Toast.LENGTH_SHORT).show();
                                        } else {

                                            databaseReference.child(postkey).addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                    // Here the progress dialog is created only after the
                                                    // video url arrives, and the second receiver closes
                                                    // it when the download completes.
                                                    progressDialog = new ProgressDialog(view.getContext());
                                                    progressDialog.setMessage("Downloading video, please wait");
                                                    progressDialog.show();
                                                    String videoi = snapshot.child("video").getValue(String.class);



                                                    downloadForDuet(videoi);
                                                }

                                                @Override
                                                public void onCancelled(@NonNull DatabaseError error) {

                                                }
                                            });


                                        }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });


                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {


                }
            });
        });



        ((VideoPlayerViewHolder) holder).music.setText(mediaObjects.get(position).getSong() + " - "+ mediaObjects.get(position).getBy());
        ((VideoPlayerViewHolder) holder).caption.setAutoLinkText(mediaObjects.get(position).getCaption());

        View card;
        card = ((VideoPlayerViewHolder) holder).cardView;

        card.setOnClickListener(view -> {

            // A terms preference that was never stored reads back as the default "No name
            // defined", which shows TryActivity's terms view instead of the recorder; any stored
            // value opens recording with an empty song path.
            String termstatus = sharedPreferences.getString("terms", "No name defined");
            if (termstatus.equals("No name defined")){
                diss.setVisibility(View.VISIBLE);
            } else{
                Intent intent = new Intent(context,VideoRecordingActivity.class);
                intent.putExtra("uid",uid);
                intent.putExtra("songpath","");

                view.getContext().startActivity(intent);

                if (mRecyclerView != null) {
                    mRecyclerView.pausePlayer();
                }
            }
            }
        );



        // One-time read of the post's counters and uploader id that fills the row's labels, counts
        // this bind as a view, and starts the uploader and signed-in user lookups.
        databaseReferenceasset.child(postkey).addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                String likes = snapshot.child("likes").getValue(String.class);

                String viewce = snapshot.child("views").getValue(String.class);

                String commessage = snapshot.child("comm").getValue(String.class);



                String comm;

                // Counts of 1000 and more are shortened, e.g. "1.2 k"
                if (Integer.parseInt(commessage) < 1000){
                   comm = commessage + " comments";
                   ((VideoPlayerViewHolder) holder).comm.setText(comm);

                }
                else {
                    // exp is the thousands group from the base-1000 logarithm and charAt(exp-1)
                    // picks its suffix; 2,500,000 gives a ratio near 2.13, so exp is 2 and the
                    // label reads "2.5 M comments".
                    int exp = (int) (Math.log(Integer.parseInt(commessage)) / Math.log(1000));
                    comm = String.format("%.1f %c",Integer.parseInt(commessage) / Math.pow(1000, exp), "kMGTPE".charAt(exp-1));
                    ((VideoPlayerViewHolder) holder).comm.setText(comm + " comments");
                }

            // A likes value containing a space is shown exactly as stored, without the word likes;
            // only space-free values are parsed and shortened with the same suffix scheme.
            if (!likes.contains(" ")){

                if (Integer.parseInt(likes) < 1000){
                    ((VideoPlayerViewHolder) holder).likess.setText(likes + " likes");

                }
                else {
                    int exp = (int) (Math.log(Integer.parseInt(likes)) / Math.log(1000));
                    likes = String.format("%.1f %c",Integer.parseInt(likes) / Math.pow(1000, exp), "kMGTPE".charAt(exp-1));
                    ((VideoPlayerViewHolder) holder).likess.setText(likes + " likes");
                }

            }

            else {
                ((VideoPlayerViewHolder) holder).likess.setText(likes);

            }

                // Views use the same shortening but no trailing word, so 999 shows "999" and 1,500
                // shows "1.5 k".
                if (Integer.parseInt(viewce) < 1000) {
                    ((VideoPlayerViewHolder) holder).viewscount.setText(viewce);

                } else {
                    int exp = (int) (Math.log(Integer.parseInt(viewce)) / Math.log(1000));
                    String formattedViews = String.format("%.1f %c", Integer.parseInt(viewce) / Math.pow(1000, exp), "kMGTPE".charAt(exp - 1));
                    ((VideoPlayerViewHolder) holder).viewscount.setText(formattedViews);
                }

                final String id = snapshot.child("id").getValue(String.class);

                    // Each bind writes back the view count read here plus one, so a row scrolled
                    // off and bound again counts another view.
                    databaseReferenceasset.child(postkey).child("views").setValue(String.valueOf(Integer.parseInt(viewce)+1));

                otheruser = FirebaseDatabase.getInstance().getReference("Users").child(id);
                otheruser.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        String userimage = snapshot.child("username").getValue(String.class);
                        // A pics child means a photo avatar loaded with Glide; otherwise the first
                        // character of the username is shown as a letter avatar, so "sam" shows
                        // "s".
                        if (snapshot.child("pics").exists()){
                            ((VideoPlayerViewHolder) holder).nametext.setVisibility(View.INVISIBLE);
                            ((VideoPlayerViewHolder) holder).profileimage.setVisibility(View.VISIBLE);
                            String image = snapshot.child("pics").getValue(String.class);
                            Glide.with(((Activity) context)).load(image).into(((VideoPlayerViewHolder) holder).profileimage);
                        }
                        else {
                            ((VideoPlayerViewHolder) holder).profileimage.setVisibility(View.INVISIBLE);
                            ((VideoPlayerViewHolder) holder).nametext.setVisibility(View.VISIBLE);
                            String substring = userimage.substring(0,1);
                            ((VideoPlayerViewHolder) holder).nametext.setText(substring);

                        }

                        ((VideoPlayerViewHolder) holder).username.setText(userimage);

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

                user = FirebaseDatabase.getInstance().getReference().child("Users").child(uid);
                user.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                    // Sets namew for the whole adapter. The same snapshot decides the follow label
                    // from Following Accounts/<uploader id> and the heart from Liked
                    // Videos/<postkey>.
                    namew = snapshot.child("username").getValue(String.class);

                        if (snapshot.child("Following Accounts").child(id).exists()){
                            ((VideoPlayerViewHolder) holder).follow.setText("Following");
                        }
                        else {
                            ((VideoPlayerViewHolder) holder).follow.setText("Follow");
                        }

                        if(snapshot.child("Liked Videos").child(postkey).exists()){
                            ((VideoPlayerViewHolder) holder).heartfilled.setVisibility(View.VISIBLE);
                            ((VideoPlayerViewHolder) holder).heart.setVisibility(View.INVISIBLE);
                        }

                        else{
                            ((VideoPlayerViewHolder) holder).heartfilled.setVisibility(View.INVISIBLE);
                            ((VideoPlayerViewHolder) holder).heart.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        ((VideoPlayerViewHolder) holder).like.setOnClickListener(view -> {

            // A visible outline heart means not liked yet; the icons swap before any database work
            // so the tap shows at once.
            if (((VideoPlayerViewHolder) holder).heart.getVisibility() == View.VISIBLE){
                ((VideoPlayerViewHolder) holder).heartfilled .setVisibility(View.VISIBLE);
                ((VideoPlayerViewHolder) holder).heart.setVisibility(View.INVISIBLE);
                databaseReferenceasset.child(postkey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        String like = snapshot.child("likes").getValue(String.class);
                        final String id = snapshot.child("id").getValue(String.class);

                        // A likes value containing a space is left unchanged and no message is
                        // sent, so on such posts the tap only swaps the icons.
                        if (!like.contains(" ")) {

                            otheruser = FirebaseDatabase.getInstance().getReference("Users").child(id);
                            otheruser.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    String token = snapshot.child("token").getValue(String.class);

                                    user = FirebaseDatabase.getInstance().getReference().child("Users").child(uid);
                                    // The increment, the liked marker and the label update all
                                    // wait for the uploader's token; "9" is written as "10" and
                                    // the row shows "10 likes".
                                    databaseReferenceasset.child(postkey).child("likes").setValue(String.valueOf(Integer.parseInt(like) + 1));
                                    user.child("Liked Videos").child(postkey).child("like").setValue("Yes");
                                    ((VideoPlayerViewHolder) holder).likess.setText(Integer.parseInt(like) + 1 + " likes");

                                    String notificationTitle = "You have a new like!";
                                    String notificationMessage = namew + " liked your post";

                                    JSONObject notification = new JSONObject();
                                    JSONObject notifcationBody = new JSONObject();
                                    try {
                                        notifcationBody.put("title", notificationTitle);
                                        notifcationBody.put("message", notificationMessage);

                                        notification.put("to", token);
                                        notification.put("data", notifcationBody);
                                    } catch (JSONException e) {
                                    }

                                    sendNotification(notification);
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {

                                }
                            });


                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }

            else {
                ((VideoPlayerViewHolder) holder).heartfilled .setVisibility(View.INVISIBLE);
                ((VideoPlayerViewHolder) holder).heart.setVisibility(View.VISIBLE);

                // Unliking reads only the likes child, writes it one lower, for example "10" to
                // "9", and removes the liked marker; no push message is sent for this direction.
                databaseReferenceasset.child(postkey).child("likes").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        String like = snapshot.getValue(String.class);
                        databaseReferenceasset.child(postkey).child("likes").setValue(String.valueOf(Integer.parseInt(like)-1));
                        user = FirebaseDatabase.getInstance().getReference().child("Users").child(uid);
                        user.child("Liked Videos").child(postkey).removeValue();
                            ((VideoPlayerViewHolder) holder).likess.setText(Integer.parseInt(like)-1 + " likes");
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

            }

                }
        );
        ((VideoPlayerViewHolder) holder).prorel.setOnClickListener(view -> databaseReference.child(postkey).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                String type = snapshot.child("type").getValue(String.class);

                if (type.equals("website")){
                    String url = snapshot.child("url").getValue(String.class);
                    Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://"+url));
                    context.startActivity(i);

                    if (mRecyclerView != null) {
                        mRecyclerView.pausePlayer();
                    }
                }
                else {
                    databaseReferenceasset.child(postkey).addListenerForSingleValueEvent(new ValueEventListener() {

                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {

                            String id = snapshot.child("id").getValue(String.class);
                            Intent z = new Intent(context,UserProfileTok.class);
                            z.putExtra("uuid",id);
                            z.putExtra("theme",theme);
                            view.getContext().startActivity(z);
                            if (mRecyclerView != null) {
                                mRecyclerView.pausePlayer();
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        }));
        databaseReference.child(postkey).addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // A promotion child shows the promoted card and its tappable area; otherwise both
                // are hidden so a recycled row does not keep a previous post's banner.
                if (snapshot.child("promotion").exists()){
                    ((VideoPlayerViewHolder) holder).promotecard.setVisibility(View.VISIBLE);
                    ((VideoPlayerViewHolder) holder).prorel.setVisibility(View.VISIBLE);

                    ValueAnimator colorAnim = ObjectAnimator.ofInt(((VideoPlayerViewHolder) holder).promo, "textColor",Color.RED, Color.BLUE);
                    colorAnim.setDuration(3000);
                    // ArgbEvaluator blends each color channel separately; the default integer
                    // evaluator would interpolate the packed color values as plain numbers and
                    // pass through unrelated colors.
                    colorAnim.setEvaluator(new ArgbEvaluator());
                    // Infinite reverse repeat swings red to blue and back without end, taking
                    // three seconds per leg for the text and five seconds for the background.
                    colorAnim.setRepeatCount(ValueAnimator.INFINITE);
                    colorAnim.setRepeatMode(ValueAnimator.REVERSE);
                    colorAnim.start();

                    ValueAnimator colorAnim2 = ObjectAnimator.ofInt(((VideoPlayerViewHolder) holder).prorel, "backgroundColor",Color.RED, Color.BLUE);
                    colorAnim2.setDuration(5000);
                    colorAnim2.setEvaluator(new ArgbEvaluator());
                    colorAnim2.setRepeatCount(ValueAnimator.INFINITE);
                    colorAnim2.setRepeatMode(ValueAnimator.REVERSE);
                    colorAnim2.start();

                }

                else {
                    ((VideoPlayerViewHolder) holder).promotecard.setVisibility(View.INVISIBLE);
                    ((VideoPlayerViewHolder) holder).prorel.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        }


    /**
     * Posts the message JSON to the endpoint from push_server on the request queue obtained from
     * MySingleton with the application context. Volley sends a POST because a body is given; the
     * response and error callbacks are empty, so a failed push has no visible effect.
     */
    private void sendNotification(JSONObject notification) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(FCM, notification,
                response -> {

                },
                error -> {

                }) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers built per request: the stored key for authorization and a JSON content
                // type.
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", serverKey);
                params.put("Content-Type", contentType);
                return params;
            }
        };
        MySingleton.getInstance(context.getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Names the download by the current time to the millisecond, stores that name in
     * downloadTimestamp for the receiver, and registers the share receiver for the system's
     * download-complete broadcast.
     */
    private void dowloadVideo(String video){

        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        downloadTimestamp  = dateFormat.format(date);

        // builder.build() is taken before detectFileUriExposure is called, so the installed VM
        // policy has no detections; that is what lets the share intent later carry a file Uri
        // without the StrictMode check.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();


        DownloadManager downloadManager;
        downloadManager =   (DownloadManager) context.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(video));
        // Either network type may be used and the system notification stays visible during the
        // download; the media scanner is allowed to index the file.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadTimestamp + ".mp4");

        downloadManager.enqueue(request);
        context.registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));


    }

    /**
     * Same download flow as sharing, but the name uses the dash-and-space pattern yyyy-MM-dd
     * HH-mm-ss SSS and the full path is kept in duetpath for the duet screen.
     */
    private void downloadForDuet(String video){

        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");
        downloadTimestamp  = dateFormat.format(date);
        // duetpath is built from the same name and folder as the destination below, so it points
        // at the file DownloadManager will write.
        duetpath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS+"/"+downloadTimestamp+".mp4").getAbsolutePath());

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        DownloadManager downloadManager;
        downloadManager =   (DownloadManager) context.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(video));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadTimestamp + ".mp4");

        downloadManager.enqueue(request);
        // Registers the duet receiver instead of the share one, so the completion leads to the
        // duet screen rather than FFmpeg processing.
        context.registerReceiver(downloadCompleteReceiver2, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));


    }


    // Overlays the watermark GIF on the downloaded video, then opens the share chooser
    BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver()
    {
        // Unregisters itself on the first completion broadcast it receives, so one registration
        // drives exactly one share attempt.
        @Override
        public void onReceive(Context ctxt, Intent intent)
        {


            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                context.unregisterReceiver(this);
                Date datew = Calendar.getInstance().getTime();
                SimpleDateFormat datewformat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                String downloadTimestampw  = datewformat.format(datew);
                // Rebuilds the downloaded file's path from downloadTimestamp, which must still
                // hold the name set by dowloadVideo; videoPath3 is the output path with "3"
                // appended to that name.
                File videoPath =  new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS+"/"+downloadTimestamp+".mp4").getAbsolutePath());
                File videoPath2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS+"/"+downloadTimestamp+"2"+".mp4").getAbsolutePath());
                File videoPath3 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS+"/"+downloadTimestamp+"3"+".mp4").getAbsolutePath());
            FirebaseStorage storage = FirebaseStorage.getInstance();
                final String path = videoPath.getAbsolutePath();
            // The watermark image is fetched from Firebase Storage on each share rather than kept
            // on the device.
            StorageReference gsReference = storage.getReferenceFromUrl("https://firebasestorage.googleapis.com/v0/b/eor-tv.appspot.com/o/Final%20GIF.png?alt=media&token=3a6a004b-e95b-4e07-8364-bf91594fb73c");
            localFile = null;
            try {
                // createTempFile takes "gif" as the suffix without a dot, so the name ends in gif;
                // FFmpeg reads it by content. If creation fails, the stack trace is printed and
                // localFile stays null.
                localFile = File.createTempFile("Watermark", "gif");
            } catch (IOException e) {
                e.printStackTrace();
            }

            gsReference.getFile(localFile).addOnSuccessListener(taskSnapshot -> {

                        // Input 0 is the video, input 1 the watermark; -ignore_loop 0 lets a GIF
                        // loop. The video is scaled to 512 pixels wide keeping aspect, the
                        // watermark sits 10 pixels from the right edge and 230 from the top, and
                        // shortest=1 ends the output with the shorter stream.
                        String[] complexCommand = {"-i", path, "-ignore_loop", "0", "-i", localFile.getAbsolutePath(),
                                "-filter_complex", "[0:v]scale=512:-1[bg];[bg][1:v]"
                                + "overlay=main_w-overlay_w-10"
                                + ":230:shortest=1",videoPath3.getAbsolutePath()};

                        // A return code of 0 means FFmpeg succeeded; the processed file is then
                        // shared as video/mp4 with promotional text through a chooser, and any
                        // other code closes the dialog with a toast.
                        FFmpeg.executeAsync(complexCommand, (executionId, returnCode) -> {
                            if (returnCode == 0){
                                progressDialog.cancel();


                                Intent intentw = new Intent(Intent.ACTION_SEND);
                                progressDialog.cancel();
                                intentw.setType("video/mp4");
                                intentw.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(videoPath3))));
                                intentw.putExtra(Intent.EXTRA_TEXT, "Check Out The *CALRIVIA Android App*. The All New OTT Platform. Download The App Now - https://play.google.com/store/apps/details?id=com.calrivia.eortvandroid");
                                context.startActivity(Intent.createChooser(intentw, "Share Via"));
                                if (mRecyclerView != null) {
                                    mRecyclerView.pausePlayer();
                                }

                            } else {
                                progressDialog.cancel();
                                Toast.makeText(context, "Could Not Prepare The Video", Toast.LENGTH_LONG).show();
                            }

                        });

                    }).addOnFailureListener(e -> progressDialog.cancel());
            }
        }
    };

    /**
     * Handles the duet download: unregisters itself on the first completion broadcast, closes the
     * progress dialog and opens the duet screen with duetpath as the link and the signed-in uid,
     * without processing the file.
     */
    BroadcastReceiver downloadCompleteReceiver2 = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context ctxt, Intent intent)
        {


            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                context.unregisterReceiver(this);
                Date datew = Calendar.getInstance().getTime();
                SimpleDateFormat datewformat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                String downloadTimestampw  = datewformat.format(datew);


                progressDialog.cancel();
                Intent intent1 = new Intent(context,VideoDuetActivity.class);
                intent1.putExtra("link",duetpath.getAbsolutePath());
                intent1.putExtra("uid",uid);
                context.startActivity(intent1);
                if (mRecyclerView != null) {
                    mRecyclerView.pausePlayer();
                }

            }
        }
    };

    /**
     * The count is the shared list's current size, so rows exist only for posts already loaded
     * into mediaObjects.
     */
    @Override
    public int getItemCount() {
        return mediaObjects.size();
    }

}
