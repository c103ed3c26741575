/*
 * Robolectric tests for the feedback photo flow: album picks, camera capture, preview deletions
 * and refused permissions. Media is a fake MediaStore provider whose query returns the static rows
 * as a one-column DATA cursor and sets queried. The helpers chain the steps: feedback grants
 * permissions and builds FeedbackActivity; pick taps the add tile and a dialog row and returns the
 * intent that was started; album installs Media and waits for the load; tap lays out the grid and
 * clicks a cell; preview starts the PreviewActivity that the given screen launched.
 */
package com.pelvovel.feedback.feedback;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.pelvovel.lg.R;
import com.pelvovel.lg.TestServer;

import java.io.File;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
    public static class Media extends ContentProvider {
        /**
         * Both fields are static, so each test sets rows before the provider is queried, and album
         * polls queried to know the query ran.
         */
        static String[] rows;
        static boolean queried;
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            // Adds one row per path, in order. The first test expects a row whose file does not
            // exist to be left out of the album.
            for (String row : rows) c.addRow(new Object[] {row});
            queried = true;
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    static FeedbackActivity feedback(String... granted) {
        // Grants only the listed permissions; with none granted, a pick starts the permission
        // request instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        return Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    /** add tile, then album or camera */
    static Intent pick(FeedbackActivity f, int choice) {
        // The last child of photoPicker is the add tile.
        f.photoPicker.getChildAt(f.photoPicker.getChildCount() - 1).performClick();
        // choice is the id of a dialog row, tv_source_album or tv_source_camera.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return shadowOf(f).getNextStartedActivity();
    }

    static AlbumActivity album(Intent intent, String... rows) throws Exception {
        Media.rows = rows;
        Media.queried = false;
        // Registers Media under the MediaStore authority so the album's query reaches it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        AlbumActivity a = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        // Loading is treated as done when Media was queried and no loader is still running, so the
        // adapter holds its images.
        TestServer.await(() -> Media.queried && !a.getSupportLoaderManager().hasRunningLoaders());
        return a;
    }

    static void tap(AlbumActivity a, int position) {
        // An exact 720x720 measure and layout creates the holders; without a layout,
        // findViewHolderForAdapterPosition would return null.
        int spec = View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY);
        a.imageList.measure(spec, spec);
        a.imageList.layout(0, 0, 720, 720);
        a.imageList.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static Intent list(String key, String... paths) {
        return new Intent().putStringArrayListExtra(key, new ArrayList<>(Arrays.asList(paths)));
    }

    static PreviewActivity preview(Activity from) {
        return Robolectric.buildActivity(PreviewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void albumPicksReplaceTheSelection() throws Exception {
        FeedbackActivity f = feedback(WRITE_EXTERNAL_STORAGE);
        // A result under request code 22 seeds the selection with /old.jpg before the album opens.
        f.onActivityResult(22, RESULT_OK, list("result", "/old.jpg"));
        Intent intent = pick(f, R.id.tv_source_album);
        // The album intent must carry the current selection as picked_list.
        assertEquals(Collections.singletonList("/old.jpg"), intent.getStringArrayListExtra("picked_list"));
        File a = new File(f.getExternalFilesDir(null), "a.jpg"), b = new File(f.getExternalFilesDir(null), "b.jpg");
        // Creates real files for a and b, while /gone.jpg has none, so the album must keep only a
        // and b.
        assertTrue(a.createNewFile() && b.createNewFile());

        AlbumActivity al = album(intent, a.getPath(), "/gone.jpg", b.getPath());
        assertEquals(3, al.adapter.getItemCount()); // camera tile, a, b
        // Tapping a, then b, then a again deselects a. Together with the preselected /old.jpg, 2
        // paths are selected.
        tap(al, 1);
        tap(al, 2);
        tap(al, 1);
        assertEquals("确定(2)", al.completeButton.getText().toString());
        al.completeButton.performClick();
        f.onActivityResult(22, RESULT_OK, shadowOf(al).getResultIntent());
        // The returned list replaces the selection, keeping /old.jpg first with b after it.
        assertEquals(Arrays.asList("/old.jpg", b.getPath()), f.selectedPaths);
        // Two photos plus the add tile make 3 children.
        assertEquals(3, f.photoPicker.getChildCount());
    }

    @Test
    public void previewDeletionsLeaveTheSelection() throws Exception {
        FeedbackActivity f = feedback();
        f.onActivityResult(22, RESULT_OK, list("result", "/a.jpg", "/b.jpg"));
        // Clicking the second photo must open the preview on it, shown as 2/2.
        f.photoPicker.getChildAt(1).performClick();
        PreviewActivity p = preview(f);
        assertEquals("2/2", p.indexView.getText().toString());
        p.findViewById(R.id.tv_preview_delete).performClick();
        // After the delete, one image is left, so the index reads 1/1.
        assertEquals("1/1", p.indexView.getText().toString());
        p.findViewById(R.id.tv_preview_back).performClick();
        // The preview's result comes back under request code 24 and must drop /b.jpg from the
        // selection.
        f.onActivityResult(24, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        assertEquals(Collections.singletonList("/a.jpg"), f.selectedPaths);
        // The tile's delete control removes the last photo, leaving only the add tile.
        f.photoPicker.getChildAt(0).findViewById(R.id.tv_pick_delete).performClick();
        assertTrue(f.selectedPaths.isEmpty());
        assertEquals(1, f.photoPicker.getChildCount());

        // the album applies them too; deleting the last one closes the preview
        AlbumActivity al = album(list("picked_list", "/a.jpg"));
        al.previewButton.performClick();
        p = preview(al);
        p.findViewById(R.id.tv_preview_delete).performClick();
        assertTrue(p.isFinishing());
        // The album receives the preview result as request 0x42. With nothing left selected, its
        // complete button must not be clickable.
        al.onActivityResult(0x42, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        assertFalse(al.completeButton.isClickable());
    }

    @Test
    public void cameraPhotoAddsUpToThree() {
        FeedbackActivity f = feedback(WRITE_EXTERNAL_STORAGE, CAMERA);
        f.onActivityResult(22, RESULT_OK, list("result", "/a.jpg", "/b.jpg"));
        Intent capture = pick(f, R.id.tv_source_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Even with a null result intent, the camera path is added, bringing the total to 3 photos
        // and hiding the add tile at index 3.
        shadowOf(f).receiveResult(capture, RESULT_OK, null);
        assertEquals(3, f.selectedPaths.size());
        assertEquals(View.GONE, f.photoPicker.getChildAt(3).getVisibility());
        // A further camera photo at the limit must leave the count at 3.
        f.openCamera();
        shadowOf(f).receiveResult(shadowOf(f).getNextStartedActivity(), RESULT_OK, null);
        assertEquals(3, f.selectedPaths.size());
    }

    @Test
    public void emptyAlbumStillTakesACameraPhoto() throws Exception {
        feedback(WRITE_EXTERNAL_STORAGE, CAMERA);
        // An empty album still has the camera tile as its only item.
        AlbumActivity al = album(new Intent());
        assertEquals(1, al.adapter.getItemCount());
        tap(al, 0);
        String path = al.cameraImagePath;
        // The camera result must finish the album with RESULT_OK and with the captured path as the
        // only result entry.
        shadowOf(al).receiveResult(shadowOf(al).getNextStartedActivity(), RESULT_OK, new Intent());
        assertTrue(al.isFinishing());
        assertEquals(RESULT_OK, shadowOf(al).getResultCode());
        assertEquals(Collections.singletonList(path), shadowOf(al).getResultIntent().getStringArrayListExtra("result"));
    }

    @Test
    public void refusedPermissionOpensNothing() {
        FeedbackActivity f = feedback();
        // Without permissions, the tile first starts the system permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, pick(f, R.id.tv_source_album).getAction());
        // A denied result for request code 5 must start nothing, and so must an empty result
        // array.
        f.onRequestPermissionsResult(5, new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(f).getNextStartedActivity());
        f = feedback();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, pick(f, R.id.tv_source_camera).getAction());
        f.onRequestPermissionsResult(5, new String[0], new int[0]);
        assertNull(shadowOf(f).getNextStartedActivity());
    }
}
