/*
 * Hosts the game: it sets up the drawing surface and the game thread, fits a fixed-ratio game area
 * into the view, and forwards keys and touches to the thread. It also serves the thread's listener
 * callbacks for ads, screen wake, vibration, keyboard, analytics, image downloads and Facebook
 * social features. Social requests follow one path: a listener call posts a runnable on the UI
 * thread, and the runnable stores a PendingAction. The runnable then either feeds the current
 * session state to onSessionStateChanged or opens a session whose state changes reach that method
 * through sessionCallback, and that method starts the Graph request for the pending step. Request
 * callbacks report back through toasts and gameThread methods such as showLeaderboard and
 * hideSpinner. The static instance, pendingAction, currentUser, scoreData and pendingInviteIds are
 * shared by these paths, and onCreate must run first because it sets instance and builds every
 * runnable.
 */
package com.telvidor.mainline;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookServiceException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.internal.ImageDownloader;
import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;
import com.facebook.internal.SessionTracker;
import com.facebook.model.GraphObject;
import com.facebook.model.OpenGraphAction;
import com.facebook.model.OpenGraphObject;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.telvidor.mainline.event.TouchPointer;
import com.telvidor.mainline.widget.FriendEntry;
import com.telvidor.mainline.widget.Payload;
import com.telvidor.mainline.widget.ProfileInfo;
import com.telvidor.mainline.widget.ScoreEntry;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The single activity is stored in the static field instance, and the static toast helpers and
 * many callbacks reach the activity through that field rather than through an outer reference.
 */
public class GameActivity extends Activity {

    /**
     * Plain int constants instead of an enum, with FIT as 1 and FILL as 2; the displayMode field
     * starts as FIT.
     */
    public final static class DisplayMode {
        public static final int FIT     = 1;
        public static final int FILL    = 2;
        private static final int[] values = (new int[] {
                FIT, FILL
        });
        protected DisplayMode () {
        }
    }

    /**
     * Steps that wait for an opened session. A runnable stores one of these in pendingAction
     * before it looks at the session, and onSessionStateChanged reads it to decide which request
     * to start; NONE means nothing is waiting.
     */
    public final static class PendingAction {
        public static final int NONE                = 1;
        public static final int USER_INFO           = 2;
        public static final int OTHER               = 3;
        public static final int PUBLISH_SCORE       = 4;
        public static final int SHARE_SCORE         = 5;
        public static final int LEADERBOARD         = 6;
        public static final int INVITABLE_FRIENDS   = 7;
        public static final int INVITE_NEXT         = 8;
        private static final int[] values = {
                NONE, USER_INFO, OTHER, PUBLISH_SCORE, SHARE_SCORE, LEADERBOARD, INVITABLE_FRIENDS, INVITE_NEXT
        };
        /**
         * Returns a copy, so a caller that writes into the result cannot change the private array.
         */
        public static int[] getValues() {
            return values.clone();
        }
        protected PendingAction () {
        }
    }

    /**
     * Both permissions are requested on every session open. publishPermission is checked before a
     * score is published, and friendsPermission before the leaderboard or the invitable friends
     * list is loaded.
     */
    protected static String publishPermission = "publish_actions";
    protected static String friendsPermission = "user_friends";

    /**
     * Set as the first step of onCreate. showShortToast, showLongToast and the request callbacks
     * dereference it, so calling them before onCreate has run throws a NullPointerException.
     */
    public static GameActivity instance = null;

    MainMenuScreen gameThread = null;
    DrawSurface gameView = null;
    /**
     * Size and offset of the game area inside gameView, in pixels, computed in surfaceCreated; all
     * four stay 0 until the first surface exists.
     */
    int gameWidth = 0;
    int gameHeight = 0;
    int gameTop = 0;
    int gameLeft = 0;

    /**
     * Joined with a middle part and adUnitSuffix into the ad unit id. Both are assigned in
     * onCreate before the AdView is configured, so the id uses those values rather than these
     * empty defaults.
     */
    private String adUnitPrefix = "";

    /**
     * Forwards the activity lifecycle and activity results to the Facebook SDK and reports session
     * state changes to sessionCallback.
     */
    private UiLifecycleHelper uiLifecycleHelper = null;
    /**
     * Gives the runnables the open session, or the last tracked one when none is open. Tracking
     * starts when the window is attached and stops when it is detached.
     */
    private SessionTracker sessionTracker = null;

    /**
     * Each runnable is built near the end of onCreate and posted by a listener method with
     * runOnUiThread, so its body runs on the UI thread even when the game thread asked for it.
     */
    Runnable keepScreenOnRunnable = null;
    Runnable clearScreenOnRunnable = null;
    Runnable showAdRunnable = null;
    Runnable hideAdRunnable = null;
    Runnable leaderboardRunnable = null;
    Runnable invitableFriendsRunnable = null;
    Runnable inviteNextRunnable = null;
    Runnable publishScoreRunnable = null;
    Runnable shareScoreRunnable = null;
    Runnable userInfoRunnable = null;

    private String adUnitSuffix = "";
    /**
     * Created in onCreate and placed in adLayout, which stays INVISIBLE until showAd makes it
     * visible.
     */
    AdView adView = null;
    LinearLayout adLayout = null;

    protected InputMethodManager inputMethodManager = null;
    protected Vibrator vibrator = null;

    /**
     * Set by logOut(switchAccount). The next session open applies the SUPPRESS_SSO login behavior
     * and resets this to false, so it affects only one login attempt.
     */
    protected boolean suppressSso = false;
    /**
     * Filled by the user info request in the OPENED branch and set back to null by logOut; a null
     * value is what makes the next OPENED state fetch the profile again.
     */
    protected ProfileInfo currentUser = null;
    /**
     * Set by the listener's submitScore or shareScore before the matching runnable is posted.
     * publishScore and the SHARE_SCORE branch read its score, and publishScore marks it published
     * on success.
     */
    protected Ticket scoreData = null;
    /**
     * Friend ids still to invite. sendInvites replaces the whole list, and inviteNextFriend
     * removes one id from the front for each dialog.
     */
    protected ArrayList<String> pendingInviteIds = new ArrayList<>();
    /**
     * Passed to loadInvitableFriends as a Graph path; requestInvitableFriends resets it to null,
     * which selects the default invitable friends path.
     */
    protected String pendingRecipientId = null;
    /**
     * True from the OPENING state until OPENED or CLOSED_LOGIN_FAILED is handled.
     */
    protected boolean loginInProgress = false;
    /**
     * Only one step can wait at a time: each runnable overwrites this before looking at the
     * session, so a second request made while a login is running replaces the first. Most branches
     * of onSessionStateChanged reset it to NONE once their request starts.
     */
    protected int pendingAction = PendingAction.NONE;
    protected int displayMode = DisplayMode.FIT;

    /**
     * Handed to UiLifecycleHelper in onCreate. Only the session and the state reach
     * onSessionStateChanged; the exception argument is dropped, so a failed login is seen only as
     * the CLOSED_LOGIN_FAILED state.
     */
    Session.StatusCallback sessionCallback = new Session.StatusCallback() {
        @Override
        public final void call(Session session, SessionState state, Exception exception) {
            onSessionStateChanged(session, state);
        }
    };

    /**
     * One TouchPointer is reused for every event: onTouchEvent overwrites it and passes the same
     * object to the game thread each time.
     */
    private TouchPointer touchState         = new TouchPointer();
    /**
     * Uses the application context of instance. Calls from the game thread go through the
     * listener's showMessage, which wraps this in runOnUiThread.
     */
    public static void showShortToast (String message) {
        Toast.makeText(instance.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends invites one at a time, each through a request dialog. A dialog that returns a request
     * id calls this method again for the next id, so the chain runs until the list is empty, then
     * shows the sent toast, calls onInvitesSent and hides the spinner. Example: with ids a and b,
     * a dialog for a opens, success there opens one for b, and success there reaches the empty
     * branch. A cancel or an error ends the chain, and any ids not yet taken stay in
     * pendingInviteIds.
     */
    private void inviteNextFriend () {
        String nextFriendId;

        // The size check and the removal of the head happen under one lock on instance, so exactly
        // one id is taken per call.
        synchronized (instance) {
            if (pendingInviteIds.size() > 0) {
                nextFriendId = pendingInviteIds.get(0);
                pendingInviteIds.remove(0);
            } else {
                showShortToast(instance.getString(R.string.fbInviteFriendsInfoSent));
                gameThread.onInvitesSent();
                gameThread.hideSpinner();
                return;
            }
        }

        // The dialog is addressed to exactly one friend through the to field.
        Bundle params = new Bundle();
        params.putString("title", instance.getString(R.string.fbInviteFieldTitle));
        params.putString("message", instance.getString(R.string.fbInviteFieldMessage));
        params.putString("to", nextFriendId);

        // Uses the active session. This method is entered from the INVITE_NEXT branch of the
        // OPENED state and from its own completion callback, so a session has been opened before
        // the first dialog.
        new WebDialog.RequestsDialogBuilder(instance, Session.getActiveSession(), params).setOnCompleteListener(new WebDialog.OnCompleteListener() {
                    @Override
                    public void onComplete(Bundle values, FacebookException error) {
                        if (error != null) {
                            if (error instanceof FacebookOperationCanceledException) {
                                showShortToast(instance.getString(R.string.fbInviteFriendsErrorCancelled));
                            } else if (error instanceof FacebookServiceException) {
                                FacebookRequestError requestError = ((FacebookServiceException) error).getRequestError();
                                // Service error code 4201 is shown as a cancellation, and every
                                // other service error gets the F130 message. Other
                                // FacebookException types show no toast but still reach
                                // hideSpinner.
                                if(requestError.getErrorCode() != 4201) {
                                    showShortToast(instance.getString(R.string.fbInviteFriendsErrorF130));
                                } else {
                                    showShortToast(instance.getString(R.string.fbInviteFriendsErrorCancelled));
                                }
                            }
                            gameThread.hideSpinner();
                            return;
                        }

                        // The dialog result holds a request id only when the invite was sent; a
                        // dialog closed without one is reported as a cancellation and ends the
                        // chain.
                        String requestID = values.getString("request");
                        if (requestID != null) {
                            inviteNextFriend();
                        } else {
                            showShortToast(instance.getString(R.string.fbInviteFriendsErrorCancelled));
                            gameThread.hideSpinner();
                        }
                    }

                })
                .build()
                .show();
    }

    /**
     * Results arrive in the callback. showSpinner here is paired with hideSpinner there, which runs on
     * both success and failure.
     */
    private void loadLeaderboard () {
        gameThread.showSpinner();

        // Asks only for the score field; each item of the returned data array is then read for its
        // score and for the user's id and name.
        Bundle params = new Bundle();
        params.putString("fields", "score");

        // A GET on a scores path; the callback builds one ScoreEntry per returned item, in the
        // order the response lists them.
        Request leaderboardRequest = new Request(Session.getActiveSession(), "000000000000000/scores", params, HttpMethod.GET, new Request.Callback() {
            @Override
            public void onCompleted(Response response) {

                // Error handling is shared by the request callbacks in this class: CLIENT category
                // errors show the connection toast, other categories show the step's own error
                // string, and a parse failure caught below shows a second one.
                FacebookRequestError error = response.getError();
                if (error != null) {
                    if (error.getCategory()== FacebookRequestError.Category.CLIENT) {
                        showShortToast(instance.getString(R.string.fbConnectionError));
                    } else {
                        showShortToast(instance.getString(R.string.fbLeaderboardErrorF100));
                    }
                } else {
                    try {
                        ArrayList<Payload> listData = new ArrayList<>();
                        GraphObject response_data = response.getGraphObject();
                        JSONObject json_data = response_data.getInnerJSONObject();

                        JSONArray id_array = json_data.getJSONArray("data");

                        // With no loaded profile userId is empty, so no entry is marked as the
                        // user and the isEmpty test below skips the publish-first hint.
                        String userId = currentUser != null ? currentUser.getProfileId() : "";
                        boolean addedCurrentUser = false;
                        int currentUserRank = 0;
                        // The row rank is 1-based (i + 1), but currentUserRank keeps the 0-based
                        // index. If the user is the third entry, the row shows rank 3 and
                        // showLeaderboard receives 2. If the user is not in the list, currentUserRank
                        // stays 0.
                        for (int i = 0; i < id_array.length(); i++) {
                            // Each item must hold score, user.id and user.name; a missing field
                            // throws, and the whole list falls through to the F101 toast instead
                            // of being shown in part.
                            JSONObject u = id_array.getJSONObject(i);
                            int score = u.getInt("score");
                            JSONObject userDetails = u.getJSONObject("user");
                            String id = userDetails.getString("id");
                            String name = userDetails.getString("name");

                            if (userId.equals(id)) {
                                addedCurrentUser = true;
                                currentUserRank = i;
                                // The last argument marks the row that belongs to the logged-in
                                // user.
                                listData.add(new ScoreEntry(i + 1, id, name, score, true));
                            } else {
                                listData.add(new ScoreEntry(i + 1, id, name, score, false));
                            }
                        }

                        // At most one hint is shown. A logged-in user missing from the list gets
                        // the publish-first toast; a list holding one entry gets invite-friends;
                        // two to nine entries get invite-more; ten or more get none. With no
                        // profile and an empty list, 0 is below 10, so invite-more is shown.
                        if (!addedCurrentUser && !userId.isEmpty()) {
                            showLongToast(instance.getString(R.string.fbLeaderboardInfoPublishResultFirst));
                        } else if (listData.size() == 1) {
                            showShortToast(instance.getString(R.string.fbLeaderboardInfoInviteFriends));
                        } else if (listData.size() < 10) {
                            showShortToast(instance.getString(R.string.fbLeaderboardInfoInviteMoreFriends));
                        }

                        // The leaderboard is still shown after a hint toast; only a parse
                        // exception skips it.
                        gameThread.showLeaderboard(listData, currentUserRank);
                    } catch (Exception ex) {
                        showShortToast(instance.getString(R.string.fbLeaderboardErrorF101));
                    }
                }
                gameThread.hideSpinner();
            }
        });
        // Pins the Graph API version for this request; every request in this class sets the same
        // one.
        leaderboardRequest.setVersion("v2.2");

        // A batch holding a single request, run in the background; the callback above runs when it
        // completes.
        RequestBatch requestBatch = new RequestBatch();
        requestBatch.add(leaderboardRequest);
        requestBatch.executeAsync();
    }

    /**
     * A non-null id is used as the Graph path as it is; null selects the current user's invitable
     * friends edge with a limit of 10000 entries. The callback hides the spinner on every outcome.
     */
    private void loadInvitableFriends (String nextFriendId) {
        Bundle params = new Bundle();
        String groupId;
        if (nextFriendId != null) {
            groupId = nextFriendId;
        } else {
            groupId = "me/invitable_friends";
            params.putString("limit", "10000");
        }

        Request invitableFriendsRequest = new Request(Session.getActiveSession(), groupId, params, HttpMethod.GET, new Request.Callback() {
            @Override
            public void onCompleted(Response response) {

                FacebookRequestError error = response.getError();
                if (error != null) {
                    if (error.getCategory()== FacebookRequestError.Category.CLIENT) {
                        showShortToast(instance.getString(R.string.fbConnectionError));
                    } else {
                        showShortToast(instance.getString(R.string.fbInvitableFriendsErrorF120));
                    }
                } else {
                    try {
                        ArrayList<Payload> listData = new ArrayList<>();
                        GraphObject response_data = response.getGraphObject();
                        JSONObject json_data = response_data.getInnerJSONObject();

                        JSONArray id_array = json_data.getJSONArray("data");

                        // Each item needs id, name and picture.data.url; a missing field throws,
                        // and the catch below then shows the F121 toast instead of a partial list.
                        for (int i = 0; i < id_array.length(); i++) {
                            JSONObject u = id_array.getJSONObject(i);
                            String id = u.getString("id");
                            String name = u.getString("name");
                            String imageURL = "";
                            JSONObject pictureobj = u.getJSONObject("picture");
                            if (pictureobj != null) {
                                JSONObject pictureobjData = pictureobj.getJSONObject("data");
                                imageURL =  pictureobjData.getString("url");
                            }
                            // The first argument is a 1-based position, so the third friend in the
                            // response gets 3.
                            listData.add(new FriendEntry(i + 1,id,name,imageURL));
                        }

                        gameThread.showInvitableFriends(listData);
                    } catch (Exception ex) {
                        showShortToast(instance.getString(R.string.fbInvitableFriendsErrorF121));
                    }
                }
                gameThread.hideSpinner();
            }
        });
        invitableFriendsRequest.setVersion("v2.2");

        RequestBatch requestBatch = new RequestBatch();
        requestBatch.add(invitableFriendsRequest);
        requestBatch.executeAsync();

    }

    /**
     * scoreData must be set by the listener before publishScoreRunnable runs. The score is posted
     * as a string, so score 42 is sent as "42".
     */
    private void publishScore () {
        // Paired with the hideSpinner call that opens the callback.
        gameThread.showSpinner();

        Session session = Session.getActiveSession();
        Bundle params = new Bundle();
        params.putString("score", "" + scoreData.score);

        // A POST carrying the score parameter; the response is expected to hold a boolean success
        // field.
        Request newUserScoreRequest = new Request(session, "/me/scores", params, HttpMethod.POST, new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                // hideSpinner runs before the result is checked, so it happens on every outcome.
                gameThread.hideSpinner();

                FacebookRequestError error = response.getError();
                if (error != null) {
                    if (error.getCategory()== FacebookRequestError.Category.CLIENT) {
                        showShortToast(instance.getString(R.string.fbConnectionError));
                    } else {
                        showShortToast(instance.getString(R.string.fbPublishScoreErrorF150));
                        new StringBuilder("postScore() ").append(instance.getString(R.string.fbPublishScoreErrorF150)).append(" - ").append(error.getErrorMessage());
                    }
                } else {
                    try {
                        GraphObject response_data = response.getGraphObject();
                        JSONObject json_data = response_data.getInnerJSONObject();
                        // The publish counts as done only when the body holds "success": true.
                        // markPublished() then keeps the OPENED branch from posting the same result
                        // again.
                        boolean gotResult = json_data.getBoolean("success");
                        if (gotResult) {
                            scoreData.markPublished();
                            showShortToast(instance.getString(R.string.fbPublishScoreInfoPublished));
                            // The cached profile takes the new best result, so the game sees it
                            // without fetching the profile again.
                            if (currentUser != null) currentUser.setBestResult(scoreData.getScore());
                            // The share popup is offered only after a publish that reported
                            // success.
                            gameThread.showSharePopup();
                        } else {
                            showShortToast(instance.getString(R.string.fbPublishScoreErrorF151));
                            return;
                        }
                    } catch (Exception ex) {
                        showShortToast(instance.getString(R.string.fbPublishScoreErrorF152));
                    }
                }
            }

        });
        newUserScoreRequest.setVersion("v2.2");

        RequestBatch requestBatch = new RequestBatch();
        requestBatch.add(newUserScoreRequest);
        requestBatch.executeAsync();
    }

    /**
     * Called by sessionCallback with the real state and by the runnables with a state they
     * normalize, so it must cope with being entered while a session is already open. Only
     * OPENED_TOKEN_UPDATED, OPENING, OPENED and CLOSED_LOGIN_FAILED are handled; every other state
     * leaves the switch with no effect.
     */
    private void onSessionStateChanged (Session session, SessionState state) {
        switch (state) {

            // This state is reported after the token changes, for example when a permission
            // requested in the OPENED branch is granted. If the permission is still missing, a
            // toast is shown, the spinner is hidden and pendingAction stays as it was. This path
            // publishes without checking scoreData.isPublished(), and it has no branch for INVITE_NEXT
            // or SHARE_SCORE.
            case OPENED_TOKEN_UPDATED:
                if (pendingAction == PendingAction.INVITABLE_FRIENDS) {
                    // Check the granted permissions to facbook
                    if (session.isPermissionGranted(friendsPermission)) {
                        loadInvitableFriends(pendingRecipientId);
                        pendingAction = PendingAction.NONE;
                    } else {
                        showLongToast(instance.getString(R.string.fbPermissionUserFriendsErrorInvite));
                        gameThread.hideSpinner();
                    }
                } else if (pendingAction == PendingAction.LEADERBOARD) {
                    // Check the granted permissions to facbook
                    if (session.isPermissionGranted(friendsPermission)) {
                        loadLeaderboard();
                        pendingAction = PendingAction.NONE;
                    } else {
                        showLongToast(instance.getString(R.string.fbPermissionUserFriendsErrorLeaderboard));
                        gameThread.hideSpinner();
                    }
                } else if (pendingAction == PendingAction.PUBLISH_SCORE) {
                    // Check the granted permissions to facbook
                    if (session.isPermissionGranted(publishPermission)) {
                        publishScore();
                        pendingAction = PendingAction.NONE;
                    } else {
                        showLongToast(instance.getString(R.string.fbPermissionPublishActionErrorPublish));
                    }
                }
                return;

            // loginInProgress records that a login is in progress. CLOSED_LOGIN_FAILED shows
            // the per-step failure toast only when an open was actually attempted.
            case OPENING:
                loginInProgress = true;
                return;

            case OPENED:
                // User info is fetched once per login, and logOut clears currentUser so the next
                // login fetches it again. The dispatch below does not wait for this request, so a
                // step started now may still see currentUser as null.
                if (currentUser == null) {
                    // Asks for id, name and the score edge in one request, so the best score
                    // arrives together with the profile.
                    Bundle params = new Bundle();
                    params.putString("fields", "id,name,score");
                    Request userInfoRequest = new Request(Session.getActiveSession(), "me", params, HttpMethod.GET, new Request.Callback() {
                        @Override
                        public void onCompleted(Response response) {

                            // The spinner is hidden before the result is read, so every outcome
                            // hides it.
                            gameThread.hideSpinner();

                            FacebookRequestError error = response.getError();
                            if (error != null) {
                                if (error.getCategory() == FacebookRequestError.Category.CLIENT) {
                                    showShortToast(instance.getString(R.string.fbConnectionError));
                                } else {
                                    showShortToast(instance.getString(R.string.fbUserInfoErrorF140));
                                }
                                // On a request error onProfileLoaded is not called. On a parse error it
                                // still is, and currentUser may then be null.
                                return;
                            } else {
                                try {
                                    GraphObject response_data = response.getGraphObject();
                                    JSONObject json_data = response_data.getInnerJSONObject();

                                    String id = json_data.getString("id");
                                    String name = json_data.getString("name");
                                    // currentUser is set before the score section is read, so a
                                    // malformed score section still leaves the profile in place
                                    // and shows the F161 toast instead of the welcome.
                                    currentUser = new ProfileInfo(id, name);

                                    try {
                                        // A missing or null score field skips the loop and goes
                                        // straight to the welcome toast.
                                        if (!json_data.isNull("score")) {
                                            JSONObject profileScore = json_data.getJSONObject("score");
                                            JSONArray scores = profileScore.getJSONArray("data");
                                            for (int i = 0; i < scores.length(); i++) {
                                                JSONObject result = scores.getJSONObject(i);
                                                int points = result.getInt("score");
                                                JSONObject application = result.getJSONObject("application");
                                                String app_id = application.getString("id");
                                                // Only the entry whose application id equals the
                                                // app_id string resource counts; the loop stops at
                                                // the first match, so later entries for the same app
                                                // are ignored.
                                                if (instance.getString(R.string.app_id).equals(app_id)) {
                                                    if (currentUser != null) currentUser.setBestResult(points);
                                                    gameThread.onBestScoreLoaded(points);
                                                    break;
                                                }
                                            }
                                        }
                                        // The welcome text is the fbLoginWelcome string, a space
                                        // and the profile name.
                                        showShortToast(instance.getString(R.string.fbLoginWelcome) + " " + currentUser.getProfileName());
                                    } catch (Exception ex) {
                                        showShortToast(instance.getString(R.string.fbGetScoreErrorF161));
                                    }
                                } catch (Exception ex) {
                                    showShortToast(instance.getString(R.string.fbUserInfoErrorF141));
                                }
                            }

                            gameThread.onProfileLoaded(currentUser);
                        }
                    });
                    userInfoRequest.setVersion("v2.2");

                    RequestBatch requestBatch = new RequestBatch();
                    requestBatch.add(userInfoRequest);
                    requestBatch.executeAsync();
                }

                // Cleared once the session is open, so a later CLOSED_LOGIN_FAILED no longer shows
                // a per-step toast unless a new OPENING sets the flag again.
                loginInProgress = false;
                // USER_INFO needs no further request, because the profile fetch above already
                // covers it.
                if (pendingAction == PendingAction.USER_INFO) {
                    pendingAction = PendingAction.NONE;
                } else if (pendingAction == PendingAction.INVITABLE_FRIENDS) {
                    // Check the granted permissions to facbook
                    if (session.isPermissionGranted(friendsPermission)) {
                        loadInvitableFriends(pendingRecipientId);
                        pendingAction = PendingAction.NONE;
                    } else {
                        // Asks for the missing read permission. The result comes back as
                        // OPENED_TOKEN_UPDATED, whose branch loads the list or shows the
                        // permission toast; pendingAction stays set until then.
                        session.requestNewReadPermissions(new Session.NewPermissionsRequest(instance, friendsPermission));
                    }
                } else if (pendingAction == PendingAction.INVITE_NEXT) {
                    // Continues the invite chain; pendingAction is left as INVITE_NEXT here.
                    inviteNextFriend();
                } else if (pendingAction == PendingAction.LEADERBOARD) {
                    // Check the granted permissions to facbook
                    if (session.isPermissionGranted(friendsPermission)) {
                        loadLeaderboard();
                        pendingAction = PendingAction.NONE;
                    } else {
                        session.requestNewReadPermissions(new Session.NewPermissionsRequest(instance, friendsPermission));
                    }
                } else if (pendingAction == PendingAction.PUBLISH_SCORE) {
                    // Check the granted permissions to facbook
                    if (session.isPermissionGranted(publishPermission)) {
                        // publishScore calls markPublished() on success. A second publish of the same
                        // result then only shows the already-published message.
                        if (scoreData.isPublished()) {
                            showShortToast(instance.getString(R.string.fbPublishScoreInfoIsPublished));
                        } else {
                            publishScore();
                        }
                        pendingAction = PendingAction.NONE;
                    } else {
                        // Publish permission is requested with the EVERYONE default audience; as
                        // with the read permission, the outcome is handled in the
                        // OPENED_TOKEN_UPDATED branch.
                        Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(instance, publishPermission);
                        newPermissionsRequest.setDefaultAudience(SessionDefaultAudience.EVERYONE);
                        session.requestNewPublishPermissions(newPermissionsRequest);
                    }
                } else if (pendingAction == PendingAction.SHARE_SCORE) {
                    // Sharing runs as one batch of two requests: the first creates the score
                    // object and the second posts a share action that points to it. The object
                    // request must be added first, because the action refers to its result.
                    gameThread.showSpinner();

                    RequestBatch requestBatch = new RequestBatch();

                    OpenGraphObject score = OpenGraphObject.Factory.createForPost("mainlinemogame:gamescore");
                    // The score is used both in the title and as the score property. For example,
                    // a score of 42 gives the title "Sent 42 boxes" and a score property of 42.
                    score.setTitle("Sent " + scoreData.score + " boxes");
                    score.setImageUrls(Arrays.asList("http://studio.example/mainline/icon128.png"));
                    score.getData().setProperty("score", scoreData.score);

                    Request scoreRequest = Request.newPostOpenGraphObjectRequest(Session.getActiveSession(), score,new Request.Callback() {
                        @Override
                        public void onCompleted(Response response) {
                            // Only failures are reported here. Success is reported by the action
                            // request's callback, which always calls hideSpinner.
                            FacebookRequestError error = response.getError();
                            if (error != null) {
                                gameThread.hideSpinner();
                                if (error.getCategory() == FacebookRequestError.Category.CLIENT) {
                                    showShortToast(instance.getString(R.string.fbConnectionError));
                                } else {
                                    showShortToast(instance.getString(R.string.fbShareScoreErrorF155));
                                }
                            }
                        }
                    });
                    scoreRequest.setVersion("v2.2");
                    // This batch entry name is what the action's gamescore property refers to;
                    // renaming one without the other breaks the link between the two requests.
                    scoreRequest.setBatchEntryName("gameObject");

                    requestBatch.add(scoreRequest);

                    OpenGraphAction action = OpenGraphAction.Factory.createForPost("mainlinemogame:share");
                    // A batch reference: inside the same batch it is replaced by the id that the
                    // gameObject entry returned.
                    action.setProperty("gamescore", "{result=gameObject:$.id}");
                    // Marks the action as explicitly shared by the user.
                    action.setExplicitlyShared(true);

                    // Create the request for the OG action post
                    Request actionRequest = Request.newPostOpenGraphActionRequest(
                            Session.getActiveSession(), action, new Request.Callback() {
                        @Override
                        public void onCompleted(Response response) {

                            gameThread.hideSpinner();

                            FacebookRequestError error = response.getError();
                            if (error != null) {
                                if (error.getCategory()== FacebookRequestError.Category.CLIENT) {
                                    showShortToast(instance.getString(R.string.fbConnectionError));
                                } else {
                                    showShortToast(instance.getString(R.string.fbShareScoreErrorF156));
                                }
                            } else {
                                showShortToast(instance.getString(R.string.fbShareScoreInfoShared));
                                // The popup is hidden only on success, so a failed share leaves it
                                // shown.
                                gameThread.hideSharePopup();
                            }
                        }
                    });
                    actionRequest.setVersion("v2.2");
                    requestBatch.add(actionRequest);

                    requestBatch.executeAsync();
                }
                return;
            // The failure toast for the pending step is shown only when a login was in progress.
            // hideSpinner runs in every case.
            case CLOSED_LOGIN_FAILED:
                // pendingAction keeps its value here. INVITE_NEXT and SHARE_SCORE have no toast of
                // their own in this chain.
                if (loginInProgress) {
                    loginInProgress = false;
                    if (pendingAction == PendingAction.USER_INFO) {
                        showShortToast(instance.getString(R.string.fbLoginErrorUserInfo));
                    } else if (pendingAction == PendingAction.INVITABLE_FRIENDS) {
                        showShortToast(instance.getString(R.string.fbLoginErrorInvite));
                    } else if (pendingAction == PendingAction.LEADERBOARD) {
                        showShortToast(instance.getString(R.string.fbLoginErrorLeaderboard));
                    } else if (pendingAction == PendingAction.PUBLISH_SCORE) {
                        showShortToast(instance.getString(R.string.fbLoginErrorScore));
                    }
                }
                gameThread.hideSpinner();
                return;
        }
    }

    /**
     * Same as showShortToast but with the long duration; used for the permission messages and the
     * publish-first hint.
     */
    public static void showLongToast (String message)
    {
        Toast.makeText(instance.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Lazily creates one Tracker and caches it in analyticsTracker. The method is synchronized, so
     * callers on different threads share one instance instead of each building their own.
     */
    final synchronized Tracker getTracker () {
        if (analyticsTracker != null) {
            return analyticsTracker;
        }
        analyticsTracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
        // The app name and the initial screen name Start App are set once at creation; trackMenu
        // and trackNewGame later overwrite the screen name.
        analyticsTracker.set("&an", getString(R.string.app_name));
        analyticsTracker.set("&cd", "Start App");

        // Switch on automatic activity tracking; the lifecycle callbacks are registered only once
        Tracker.a_2 activityTracking = analyticsTracker.d;
        activityTracking.a = true;
        if (activityTracking.b < 0L && !activityTracking.a) {
            GoogleAnalytics analytics = activityTracking.f.d();
            analytics.b.remove(activityTracking.c.d);
        } else {
            GoogleAnalytics analytics = activityTracking.f.d();
            analytics.b.add(activityTracking.c.d);
            Context appContext = analytics.g_3.a;
            if (appContext instanceof Application) {
                Application application = (Application) appContext;
                if (!analytics.c) {
                    application.registerActivityLifecycleCallbacks(analytics.new b_2());
                    analytics.c = true;
                }
            }
        }
        return analyticsTracker;
    }

    /**
     * Passes activity results on to UiLifecycleHelper, so login and permission results reach the
     * session and then sessionCallback; the dialog callbacks given here do nothing.
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        uiLifecycleHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
            @Override
            public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
            }

            @Override
            public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
            }
        });
    }

    /**
     * Session tracking follows the window: it starts here if not already running and stops in
     * onDetachedFromWindow.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (sessionTracker != null && !sessionTracker.isTracking()) {
            sessionTracker.startTracking();
        }
    }

    /**
     * Order matters: instance is set before anything reads it, the Facebook helpers exist before
     * the layout, gameView is looked up before MainMenuScreen is built from it, and the runnables
     * are built before the final analytics hit. The listener reads the runnable fields only when
     * one of its methods is called.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);

        // The null callback means state changes come through UiLifecycleHelper and sessionCallback
        // instead; this tracker is only queried for sessions.
        sessionTracker = new SessionTracker(instance, null);
        uiLifecycleHelper = new UiLifecycleHelper(this, sessionCallback);
        uiLifecycleHelper.onCreate(savedInstanceState);

        setContentView(com.telvidor.mainline.R.layout.main_layout);

        gameView = findViewById(com.telvidor.mainline.R.id.GameMainView);
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);

        adUnitPrefix = "ca-app-pub-";

        gameThread = new MainMenuScreen(gameView);
        // Some methods post a runnable to the UI thread with runOnUiThread; the others, such as
        // vibrate, the keyboard calls, the image requests, logOut and the tracking calls, run
        // directly on the caller's thread.
        gameThread.listener = new RenderThread.Listener() {
            @Override
            public void clearKeepScreenOn() {
                runOnUiThread(clearScreenOnRunnable);
            }

            @Override
            public void vibrate(long time) {
                vibrator.vibrate(time);
            }

            @Override
            public void submitScore(Object data) {
                // The cast throws ClassCastException if the game passes anything other than a
                // Ticket. scoreData is written before the runnable is posted, so the runnable sees
                // the new value.
                scoreData = (Ticket)data;
                runOnUiThread(publishScoreRunnable);
            }

            @Override
            public void showMessage(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showShortToast(message);
                    }
                });
            }

            @Override
            public void hideKeyboard() {
                inputMethodManager.hideSoftInputFromWindow(gameView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            @Override
            public void sendInvites(ArrayList<String> ids) {
                // The field takes the passed list itself, and inviteNextFriend then removes
                // entries from that same list as invites go out.
                pendingInviteIds = ids;
                runOnUiThread(inviteNextRunnable);
            }

            @Override
            public void showKeyboard() {
                inputMethodManager.showSoftInput(gameView, InputMethodManager.SHOW_IMPLICIT);
                gameView.setFocusable(true);
            }

            @Override
            public void shareScore(Object data) {
                scoreData = (Ticket)data;
                runOnUiThread(shareScoreRunnable);
            }

            @Override
            public void trackNewGame() {
                // The screen name is set on the shared tracker before sending. Hits sent
                // afterwards also carry "New Game" until trackMenu or another set changes it.
                Tracker t = getTracker();
                t.set("&cd", "New Game");
                t.send(new HitBuilders.c_2().a());
            }

            @Override
            public void showAd() {
                runOnUiThread(showAdRunnable);
            }

            // Downloads the profile picture of the given id at the requested size. An empty id
            // does nothing, and a failed download or a bad URL ends without calling the callback,
            // so the caller cannot rely on being called back.
            @Override
            public void requestScaledBitmap(final String id, final int width, final int height, final ScaledBitmapCache.LoadCallback callback) {

                if (!id.isEmpty()){
                    try {
                        ImageDownloader.downloadAsync(new ImageRequest.Builder(instance, ImageRequest.getProfilePictureUrl(id, width, height)).setAllowCachedRedirects(true).setCallerTag(instance).setCallback(new ImageRequest.Callback() {
                            @Override
                            public void onCompleted(ImageResponse response) {
                                Bitmap bitmap = response.getBitmap();
                                if (response.getError() == null && bitmap != null) {
                                    if (callback != null) {
                                        callback.onLoaded(id, bitmap);
                                    }
                                }
                            }
                        }).build());
                    } catch (URISyntaxException error) {
                    }
                }
            }

            // Every downloaded image is scaled to 32x32 and the original is recycled, unless it is
            // 32x32 already (then the scaled one is the original). If scaling throws, the callback
            // still runs, with a null bitmap.
            @Override
            public void requestBitmap(final String uri, final ScaledBitmapCache.LoadCallback callback) {
                try {
                    // URI.create throws IllegalArgumentException for a malformed string; the outer
                    // catch takes it and no callback is made.
                    ImageDownloader.downloadAsync(new ImageRequest.Builder(instance, URI.create(uri)).setAllowCachedRedirects(true).setCallerTag(instance).setCallback(new ImageRequest.Callback() {
                        final int width = 32;
                        final int height = 32;
                        @Override
                        public void onCompleted(ImageResponse response) {
                            Bitmap bitmap = response.getBitmap();
                            if (response.getError() == null && bitmap != null) {
                                Bitmap squareBitmap = null;
                                try {
                                    squareBitmap = Bitmap.createScaledBitmap(bitmap,width,height, true);
                                    if (squareBitmap != bitmap) bitmap.recycle();
                                } catch (Exception e) {
                                }
                                if (callback != null) {
                                    callback.onLoaded(uri, squareBitmap);
                                }
                            }
                        }
                    }).build());
                } catch (Exception error) {

                }
            }

            // currentUser is cleared even without a session; suppressSso and onLoggedOut apply
            // only when there is an active session to close. Example: logOut(true) with an open
            // session closes it, clears its token and makes the next login skip single sign-on.
            @Override
            public void logOut(boolean switchAccount) {
                Session session = Session.getActiveSession();
                currentUser = null;
                if (session != null) {
                    session.closeAndClearTokenInformation();
                    suppressSso = switchAccount;
                    gameThread.onLoggedOut();
                }
            }

            @Override
            public void requestInvitableFriends() {
                // Null selects the default invitable friends path in loadInvitableFriends.
                pendingRecipientId = null;
                runOnUiThread(invitableFriendsRunnable);
            }

            @Override
            public void keepScreenOn() {
                runOnUiThread(keepScreenOnRunnable);
            }

            @Override
            public void vibrate(long[] time) {
                // A repeat index of -1 plays the pattern once.
                vibrator.vibrate(time, -1);
            }

            @Override
            public void hideAd() {
                runOnUiThread(hideAdRunnable);
            }

            @Override
            public void logIn() {
                runOnUiThread(userInfoRunnable);
            }

            @Override
            public void requestLeaderboard() {
                runOnUiThread(leaderboardRunnable);
            }

            // May return null before the profile has loaded or after logOut.
            @Override
            public ProfileInfo getCurrentUser() {
                return currentUser;
            }

            @Override
            public void exitApp() {
                // Ends the process at once with status -1, without the normal activity finish.
                System.exit(-1);
            }

            @Override
            public void trackMenu() {
                Tracker t = getTracker();
                t.set("&cd", "Menu");
                t.send(new HitBuilders.c_2().a());
            }
        };
        adUnitSuffix = "/0000000000";

        // Only surfaceCreated does work: it sizes the game area and starts or wakes the thread
        // each time a surface appears.
        gameView.callback = new SurfaceHolder.Callback() {

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Examples: a 1200x1600 view has ratio 0.75, so gameWidth becomes 0.6 x 1600 = 960
                // and gameLeft (1200 - 960) / 2 = 120. A 720x1280 view has ratio 0.5625, so
                // gameHeight becomes 720 x 1.6666666, which truncates to 1200, and gameLeft stays
                // 0. A ratio of exactly 0.6 keeps the full view.
                float screenRatio = (float)gameView.getWidth() / gameView.getHeight();
                gameWidth = gameView.getWidth();
                gameHeight = gameView.getHeight();

                // Fit the game area into the view with a fixed 0.6 width/height ratio
                if (0.6f > screenRatio) {
                    gameHeight = (int)(gameWidth * 1.6666666f);
                } else if (0.6f < screenRatio) {
                    gameWidth = (int)(gameHeight * 0.6f);
                }
                gameLeft = (int)((gameView.getWidth() - gameWidth) * 0.5f);
                // The top edge is the view's own top, so when the area is shorter than the view
                // the spare space is left below it, not split.
                gameTop = gameView.getTop();

                // The screen rect is the game area at the origin, the draw rect places that area
                // in the view, and the touch rect covers the whole view.
                gameThread.getScreenRect().right = gameWidth;
                gameThread.getScreenRect().bottom = gameHeight;
                gameThread.getDrawRect().set(gameLeft, gameTop, gameLeft + gameWidth, gameTop + gameHeight);
                gameThread.getTouchRect().set(0,0,gameView.getWidth(),gameView.getHeight());

                // A Thread can be started only once, so on later surfaces the running thread is
                // taken out of idle instead; onSaveInstanceState is where it is set idle.
                if ((gameThread != null)) {
                    if (!gameThread.isAlive()) {
                        gameThread.start();
                    } else {
                        gameThread.setIdle(false);
                    }
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }

        };
        // Focus changes of gameView are passed to the game thread.
        gameView.focusListener = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange (View v, boolean hasFocus) {
                gameThread.onFocusChanged(hasFocus);
            }

        };

        // An ad is requested once here and again each time showAd makes the layout visible; the
        // layout starts INVISIBLE.
        adView = new AdView(this);
        adView.setAdUnitId(adUnitPrefix + "0000000000000000" + adUnitSuffix);
        adView.setAdSize(AdSize.a);
        adView.loadAd(new AdRequest.Builder().build());
        adLayout = findViewById(com.telvidor.mainline.R.id.adLayout);
        adLayout.addView(adView);
        adLayout.setVisibility(View.INVISIBLE);

        keepScreenOnRunnable = new Runnable() {
            @Override
            public void run()
            {
                getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        };
        clearScreenOnRunnable = new Runnable() {
            @Override
            public void run()
            {
                getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        };
        showAdRunnable = new Runnable() {
            @Override
            public void run()
            {
                // The visibility test keeps repeated showAd calls from requesting another ad while
                // one is already shown.
                if (adLayout.getVisibility() == LinearLayout.INVISIBLE) {
                    adLayout.setVisibility(LinearLayout.VISIBLE);
                    adView.loadAd(new AdRequest.Builder().build());
                }
            }
        };
        hideAdRunnable = new Runnable() {
            @Override
            public void run()
            {
                // INVISIBLE keeps the layout's space in the screen, unlike GONE.
                adLayout.setVisibility(LinearLayout.INVISIBLE);
            }
        };
        // Common login path, repeated in the runnables below. pendingAction is set first. If the
        // tracker has an open session, OPENED_TOKEN_UPDATED is mapped to OPENED so the full OPENED
        // dispatch, permission requests included, runs at once; other states pass unchanged.
        // Otherwise the tracked session is reused, or a missing or closed one is replaced by a new
        // session for the app_id, and an unopened session is opened for publish with both
        // permissions; the result then comes back through sessionCallback. Exceptions are caught
        // and ignored.
        leaderboardRunnable = new Runnable() {
            @Override
            public void run()
            {
                pendingAction = PendingAction.LEADERBOARD;
                try {
                    Session session = sessionTracker.getOpenSession();
                    SessionState sessionState;
                    if (session != null) {
                        sessionState = session.getState();
                        switch (sessionState) {
                            case CREATED:
                            case CREATED_TOKEN_LOADED:
                            case CLOSED_LOGIN_FAILED:
                                break;
                            case OPENED:
                            case OPENED_TOKEN_UPDATED:
                                sessionState = SessionState.OPENED;
                                break;
                            case CLOSED:
                                break;
                            default:
                                break;
                        }
                        onSessionStateChanged(session, sessionState);
                        return;
                    }

                    session = sessionTracker.getSession();
                    // The new session is made active because the request methods reach it through
                    // Session.getActiveSession.
                    if ((session == null) || session.getState().isClosed()) {
                        sessionTracker.setSession(null);
                        Session.Builder builder = new Session.Builder(instance);
                        builder.setApplicationId(instance.getString(R.string.app_id));
                        session = builder.build();
                        Session.setActiveSession(session);
                    }

                    if (!session.isOpened()) {
                        Session.OpenRequest openRequest = new Session.OpenRequest(instance);
                        openRequest.setPermissions(publishPermission, friendsPermission);
                        // SUPPRESS_SSO is applied to this one open request and the flag is cleared
                        // at once.
                        if (suppressSso) {
                            openRequest.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
                            suppressSso = false;
                        }
                        session.openForPublish(openRequest);
                    }
                } catch (Exception exception) {
                }
            }
        };
        // This queues INVITABLE_FRIENDS and opens or reuses the session the same way as
        // leaderboardRunnable.
        invitableFriendsRunnable = new Runnable() {
            @Override
            public void run()
            {
                pendingAction = PendingAction.INVITABLE_FRIENDS;
                try {
                    Session session = sessionTracker.getOpenSession();
                    SessionState sessionState;
                    if (session != null) {
                        sessionState = session.getState();
                        switch (sessionState) {
                            case CREATED:
                            case CREATED_TOKEN_LOADED:
                            case CLOSED_LOGIN_FAILED:
                                break;
                            case OPENED:
                            case OPENED_TOKEN_UPDATED:
                                sessionState = SessionState.OPENED;
                                break;
                            case CLOSED:
                                break;
                            default:
                                break;
                        }
                        onSessionStateChanged(session, sessionState);
                        return;
                    }

                    session = sessionTracker.getSession();
                    if ((session == null) || session.getState().isClosed()) {
                        sessionTracker.setSession(null);
                        Session.Builder builder = new Session.Builder(instance);
                        builder.setApplicationId(instance.getString(R.string.app_id));
                        session = builder.build();
                        Session.setActiveSession(session);
                    }

                    if (!session.isOpened()) {
                        Session.OpenRequest openRequest = new Session.OpenRequest(instance);
                        openRequest.setPermissions(publishPermission, friendsPermission);
                        if (suppressSso) {
                            openRequest.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
                            suppressSso = false;
                        }
                        session.openForPublish(openRequest);
                    }
                } catch (Exception e) {
                }
            }
        };
        // This queues INVITE_NEXT and opens or reuses the session the same way as
        // leaderboardRunnable.
        inviteNextRunnable = new Runnable() {
            @Override
            public void run()
            {
                pendingAction = PendingAction.INVITE_NEXT;
                try {
                    Session session = sessionTracker.getOpenSession();
                    SessionState sessionState;
                    if (session != null) {
                        sessionState = session.getState();
                        switch (sessionState) {
                            case CREATED:
                            case CREATED_TOKEN_LOADED:
                            case CLOSED_LOGIN_FAILED:
                                break;
                            case OPENED:
                            case OPENED_TOKEN_UPDATED:
                                sessionState = SessionState.OPENED;
                                break;
                            case CLOSED:
                                break;
                            default:
                                break;
                        }
                        onSessionStateChanged(session, sessionState);
                        return;
                    }

                    session = sessionTracker.getSession();
                    if ((session == null) || session.getState().isClosed()) {
                        sessionTracker.setSession(null);
                        Session.Builder builder = new Session.Builder(instance);
                        builder.setApplicationId(instance.getString(R.string.app_id));
                        session = builder.build();
                        Session.setActiveSession(session);
                    }

                    if (!session.isOpened()) {
                        Session.OpenRequest openRequest = new Session.OpenRequest(instance);
                        openRequest.setPermissions(publishPermission, friendsPermission);
                        if (suppressSso) {
                            openRequest.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
                            suppressSso = false;
                        }
                        session.openForPublish(openRequest);
                    }
                } catch (Exception e) {
                }
            }
        };
        // This queues PUBLISH_SCORE and opens or reuses the session the same way as
        // leaderboardRunnable.
        publishScoreRunnable = new Runnable() {
            @Override
            public void run()
            {
                pendingAction = PendingAction.PUBLISH_SCORE;
                try {
                    Session session = sessionTracker.getOpenSession();
                    SessionState sessionState;
                    if (session != null) {
                        sessionState = session.getState();
                        switch (sessionState) {
                            case CREATED:
                            case CREATED_TOKEN_LOADED:
                            case CLOSED_LOGIN_FAILED:
                                break;
                            case OPENED:
                            case OPENED_TOKEN_UPDATED:
                                sessionState = SessionState.OPENED;
                                break;
                            case CLOSED:
                                break;
                            default:
                                break;
                        }
                        onSessionStateChanged(session, sessionState);
                        return;
                    }

                    session = sessionTracker.getSession();
                    if ((session == null) || session.getState().isClosed()) {
                        sessionTracker.setSession(null);
                        Session.Builder builder = new Session.Builder(instance);
                        builder.setApplicationId(instance.getString(R.string.app_id));
                        session = builder.build();
                        Session.setActiveSession(session);
                    }

                    if (!session.isOpened()) {
                        Session.OpenRequest openRequest = new Session.OpenRequest(instance);
                        openRequest.setPermissions(publishPermission, friendsPermission);
                        if (suppressSso) {
                            openRequest.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
                            suppressSso = false;
                        }
                        session.openForPublish(openRequest);
                    }
                } catch (Exception e) {
                }
            }
        };

        // This queues SHARE_SCORE and opens or reuses the session the same way as
        // leaderboardRunnable.
        shareScoreRunnable = new Runnable() {
            @Override
            public void run()
            {
                pendingAction = PendingAction.SHARE_SCORE;
                try {
                    Session session = sessionTracker.getOpenSession();
                    SessionState sessionState;
                    if (session != null) {
                        sessionState = session.getState();
                        switch (sessionState) {
                            case CREATED:
                            case CREATED_TOKEN_LOADED:
                            case CLOSED_LOGIN_FAILED:
                                break;
                            case OPENED:
                            case OPENED_TOKEN_UPDATED:
                                sessionState = SessionState.OPENED;
                                break;
                            case CLOSED:
                                break;
                            default:
                                break;
                        }
                        onSessionStateChanged(session, sessionState);
                        return;
                    }

                    session = sessionTracker.getSession();
                    if ((session == null) || session.getState().isClosed()) {
                        sessionTracker.setSession(null);
                        Session.Builder builder = new Session.Builder(instance);
                        builder.setApplicationId(instance.getString(R.string.app_id));
                        session = builder.build();
                        Session.setActiveSession(session);
                    }

                    if (!session.isOpened()) {
                        Session.OpenRequest openRequest = new Session.OpenRequest(instance);
                        openRequest.setPermissions(publishPermission, friendsPermission);
                        if (suppressSso) {
                            openRequest.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
                            suppressSso = false;
                        }
                        session.openForPublish(openRequest);
                    }
                } catch (Exception e) {
                }
            }
        };

        // This queues USER_INFO and opens or reuses the session the same way as
        // leaderboardRunnable.
        userInfoRunnable = new Runnable() {
            @Override
            public void run()
            {
                // With an open session this reaches the OPENED branch, which fetches the profile
                // only when currentUser is null and then clears USER_INFO.
                pendingAction = PendingAction.USER_INFO;
                try {
                    Session session = sessionTracker.getOpenSession();
                    SessionState sessionState;
                    if (session != null) {
                        sessionState = session.getState();
                        switch (sessionState) {
                            case CREATED:
                            case CREATED_TOKEN_LOADED:
                            case CLOSED_LOGIN_FAILED:
                                break;
                            case OPENED:
                            case OPENED_TOKEN_UPDATED:
                                sessionState = SessionState.OPENED;
                                break;
                            case CLOSED:
                                break;
                            default:
                                break;
                        }
                        onSessionStateChanged(session, sessionState);
                        return;
                    }

                    session = sessionTracker.getSession();
                    if ((session == null) || session.getState().isClosed()) {
                        sessionTracker.setSession(null);
                        Session.Builder builder = new Session.Builder(instance);
                        builder.setApplicationId(instance.getString(R.string.app_id));
                        session = builder.build();
                        Session.setActiveSession(session);
                    }

                    if (!session.isOpened()) {
                        Session.OpenRequest openRequest = new Session.OpenRequest(instance);
                        openRequest.setPermissions(publishPermission, friendsPermission);
                        if (suppressSso) {
                            openRequest.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
                            suppressSso = false;
                        }
                        session.openForPublish(openRequest);
                    }
                } catch (Exception e) {
                }
            }
        };

        // First call to getTracker, so the tracker exists and carries the Start App screen name
        // for this hit.
        getTracker().send(new HitBuilders.a_2().a());
    }

    /**
     * Forwards the destroy to UiLifecycleHelper and, when it exists, to the ad view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiLifecycleHelper.onDestroy();
        if (adView != null) {
            adView.c();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (sessionTracker != null) {
            sessionTracker.stopTracking();
        }
    }

    /**
     * Back and menu go to the game thread and return false without passing the event to super.
     * Other keys become an IndexedChar of the key code and the display label, lowercased unless
     * shift is held, so the A key gives 'a', or 'A' with shift; those events then go to super as
     * well.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                gameThread.onBackKey();
                return false;
            case KeyEvent.KEYCODE_MENU:
                gameThread.onMenuKey();
                return false;
            default:
                char inputChar = event.getDisplayLabel();
                if (!event.isShiftPressed()) {
                    inputChar = Character.toLowerCase(inputChar);
                } else {
                    event.isSymPressed();
                }
                gameThread.onChar(new IndexedChar(event.getKeyCode(), inputChar));
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The pause is forwarded to UiLifecycleHelper and the ad view, and AppEventsLogger records
     * that the app was deactivated; onResume below mirrors these calls.
     */
    @Override
    protected void onPause() {
        super.onPause();
        uiLifecycleHelper.onPause();
        if (adView != null) {
            adView.b();
        }
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiLifecycleHelper.onResume();
        if (adView != null) {
            adView.a();
        }
        AppEventsLogger.activateApp(this);
    }

    /**
     * The current state is copied into previousState and the thread set idle before the state is
     * saved; the next surfaceCreated takes it out of idle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (gameThread != null) {
            gameThread.previousState = gameThread.state;
            gameThread.setIdle(true);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * The same flag that getTracker sets after registering lifecycle callbacks gates these calls,
     * so once those callbacks are registered onStart and onStop skip them.
     */
    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        if (!analytics.c) {
            analytics.a(this);
        }
    }

    @Override
    protected void onStop() {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        if (!analytics.c) {
            analytics.c();
        }
        super.onStop();
    }

    /**
     * Only pointer id 0 is tracked; events for any other pointer return false without touching
     * touchState. Coordinates are made relative to gameView, so a touch at x 300 over a view whose
     * left is 40 gives 260. Actions not listed, such as cancel, keep the previous pointer values
     * but still update the timestamp and reach the game thread.
     */
    @Override
    public boolean onTouchEvent (MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        int pointerId = event.getPointerId(pointerIndex);
        int maskedAction = event.getActionMasked();

        if (pointerId != 0) {
            return false;
        }

        switch (maskedAction) {
            case MotionEvent.ACTION_MOVE:
                touchState.setPointer(pointerId, event.getX(pointerIndex) - gameView.getLeft(), event.getY(pointerIndex) - gameView.getTop(), Defaults.MOVE);
                break;
            case MotionEvent.ACTION_DOWN:
            // A second-finger down or up for pointer 0 is treated the same as the primary down or
            // up.
            case MotionEvent.ACTION_POINTER_DOWN:
                touchState.setPointer(pointerId, event.getX(pointerIndex) - gameView.getLeft(), event.getY(pointerIndex) - gameView.getTop(), Defaults.DOWN);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                touchState.setPointer(pointerId, event.getX(pointerIndex) - gameView.getLeft(), event.getY(pointerIndex) - gameView.getTop(), Defaults.UP);
                break;
            default:
                break;
        }

        // getEventTime is in the uptime millisecond base, so timestamps compare across events but
        // not with wall-clock time.
        touchState.setTimestamp(event.getEventTime());

        gameThread.onTouch(touchState);

        return super.onTouchEvent(event);
    }

    /**
     * Created lazily by getTracker and reused for every hit.
     */
    protected Tracker analyticsTracker = null;
}
