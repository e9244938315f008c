/*
 * Drives the message and private-letter screens under Robolectric for two certified users, a and
 * b, who are created again before each test. It checks what the screens show and what the
 * backend's message table receives. b is signed in first and a last, so each test starts by acting
 * as a and switches to b with a further `signIn`. The gallery, recorder and album are played by
 * the test itself: it calls the picker's result listener, writes the recorder's file and registers
 * MediaStore's output stream. The chat's reports are then read back through `lastReported`.
 */
package com.bf.starling.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.AppTest
import com.bf.starling.R
import com.bf.starling.activity.MainHomeActivity
import com.bf.starling.activity.home.PrivateLetterDetailActivity
import com.bf.starling.activity.home.society.ShareFriendActivity
import com.bf.starling.activity.home.society.SocietyDetailsActivity
import com.bf.starling.activity.login.VerifiedActivity
import com.bf.starling.dialog.ShareFriendDialog
import com.google.gson.JsonObject
import androidx.viewpager.widget.ViewPager
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.activity.video.SimplePlayerActivity
import com.bf.starling.activity.video.SimplePlayerActivity2
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.utils.DoubleUtils
import com.velvaza.audiorecordbutton.AudioRecordButton
import com.bf.starling.bean.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Messages and private letters. */
class MessageJobsTest : AppTest() {
    /**
     * These are the two users' `UserInfo` as answered by `signIn`, set anew by `users()` before
     * each test.
     */
    private lateinit var a: UserInfo
    private lateinit var b: UserInfo

    @Before
    fun users() {
        b = signIn("13900000002")
        a = signIn("13900000001")
        // Certification is set to 1 so both users can send letters.
        // `letterChecks_emptyTextAndUnverifiedUser` sets a's back to 0 to reach the verification
        // screen.
        backend.store.users[a.userId]!!.certificationState = 1
        backend.store.users[b.userId]!!.certificationState = 1
    }

    /**
     * Each poll advances the main looper 20 ms so posted UI work runs. A failure message lists
     * every text that was on screen.
     */
    private fun awaitText(activity: Activity, text: String) = await("'$text' on screen in ${texts(activity)}") {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        texts(activity).contains(text)
    }

    /** The signed-in user opens the private letter with [to] as the contact list does. */
    private fun openLetter(to: UserInfo): PrivateLetterDetailActivity {
        // These are the same extras the contact list passes.
        val intent = Intent().putExtra("receiveUserId", to.userId).putExtra("receiveNickName", to.nickname).putExtra("receiveHeadImgUrl", to.avatarUrl)
        val activity = Robolectric.buildActivity(PrivateLetterDetailActivity::class.java, intent).setup().get()
        // With no stored messages there is no history to wait for. Otherwise the wait lasts until
        // the adapter holds rows.
        await("the history") { backend.store.table("message").isEmpty() || activity.mAdapter.data.isNotEmpty() }
        return activity
    }

    private fun send(activity: PrivateLetterDetailActivity, text: String) {
        activity.findViewById<EditText>(R.id.tv_sendmsg).setText(text)
        activity.findViewById<View>(R.id.tv_sendmsgbtn).performClick()
        // The letter counts as sent once its text is shown on the screen.
        awaitText(activity, text)
    }

    private fun openMessages(): MainHomeActivity {
        val home = Robolectric.buildActivity(MainHomeActivity::class.java).setup().get()
        // Elvis binds tighter than `>`, so a list with no adapter yet counts as zero rows and the
        // wait goes on.
        await("the conversations") { home.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0 > 0 }
        return home
    }

    @Test
    fun sendTextLetterAndReadItsHistory() {
        send(openLetter(b), "你好，在吗")
        // b signs in and reads a's letter from the stored history.
        signIn("13900000002")
        awaitText(openLetter(a), "你好，在吗")
    }

    @Test
    fun recentConversationsShowUnreadCounts() {
        send(openLetter(b), "第一封")
        signIn("13900000002")
        val home = openMessages()
        // The tab title shows the unread count, and the row itself shows the sender, the text and
        // the count 1.
        awaitText(home, "飞信(1)")
        assertTrue(texts(home).containsAll(listOf(a.nickname, "第一封", "1")))
    }

    @Test
    fun deleteConversation() {
        send(openLetter(b), "要删掉的")
        signIn("13900000002")
        val home = openMessages()
        // A touch down at (200, 200) is dispatched before the long click, as a finger would.
        home.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200f, 200f, 0))
        val list = home.findViewById<RecyclerView>(R.id.recyclerView)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        list.getChildAt(0).performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The popup's first action removes the conversation.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.tv_desc).performClick()
        await("the row removed") { list.adapter!!.itemCount == 0 }
        // The conversation is also gone on the server, whose recent contacts answer an empty
        // array.
        assertEquals("[]", call("/api/app/myRecentContacts", "{\"pageNo\":\"1\",\"pageSize\":\"15\"}"))
    }

    @Test
    fun letterChecks_emptyTextAndUnverifiedUser() {
        val letter = openLetter(b)
        // Sending with no text must be refused with a toast.
        letter.findViewById<View>(R.id.tv_sendmsgbtn).performClick()
        awaitToast("请输入内容")
        backend.store.users[a.userId]!!.certificationState = 0
        val unverified = openLetter(b)
        // The send click is repeated inside the wait until the certification answer starts another
        // activity.
        await("the certification answer") {
            unverified.findViewById<View>(R.id.tv_sendmsgbtn).performClick()
            shadowOf(unverified).peekNextStartedActivity() != null
        }
        assertEquals(VerifiedActivity::class.java.name, shadowOf(unverified).nextStartedActivity.component!!.className)
        // Neither the empty send nor the uncertified one may store a message.
        assertFalse(backend.store.table("message").isNotEmpty())
    }

    /**
     * Friendship is added in both directions, each under its own user's token, so each user
     * appears in the other's share list.
     */
    private fun makeFriends() {
        call("/api/app/addFriend", "{\"friendUserId\":\"${b.userId}\"}", a.authorization)
        call("/api/app/addFriend", "{\"friendUserId\":\"${a.userId}\"}", b.authorization)
    }

    /** The last message the IM reported to the backend, as its content JSON. */
    private fun lastReported(): JsonObject = backend.store.table("message").values.last()["content"] as JsonObject

    /**
     * Idling 50 ms lets the rows be bound. The `!!` throws for a position that is not laid out.
     */
    private fun child(activity: PrivateLetterDetailActivity, position: Int, id: Int): View {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id)
    }

    /** Clicks the row of a list that shows [text] (the nearest clickable parent of that text). */
    private fun clickRow(activity: Activity, text: String) {
        // This is a depth-first search of the view tree, which answers the first `TextView` whose
        // text matches exactly.
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var v: View? = find(activity.window.decorView)
        // From the text, the search climbs parents until one has a click listener. If there is
        // none, the `!!` below throws.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
    }

    /**
     * `rongJia` opens the bottom menu. The tests use position 0 for an image, 1 for a video and 4
     * for a call.
     */
    private fun bottomMenu(activity: PrivateLetterDetailActivity, position: Int) {
        activity.findViewById<View>(R.id.rongJia).performClick()
        val menu = activity.findViewById<RecyclerView>(R.id.recyclerViewBottom)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        menu.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun voiceCallFromLetter() {
        // The call needs these permissions granted before the menu item is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT)
        val letter = openLetter(b)
        bottomMenu(letter, 4)
        // With nobody answering, the call ends as "未接听", and it is reported to the backend as type
        // 12.
        awaitText(letter, "未接听")
        assertEquals(12, lastReported()["type"].asInt)
    }

    @Test
    fun openSharedSocietyCard() {
        makeFriends()
        // The group is created as a. Its id comes back as a quoted value, which is stripped of
        // quotes.
        val id = call("/api/app/createGroup", "{\"name\":\"藏友会\",\"groupPurpose\":\"交流\",\"groupNotice\":\"欢迎\",\"portraitUrl\":\"p.png\"}").trim('"')
        val share = Robolectric.buildActivity(ShareFriendActivity::class.java, Intent().putExtra("type", 1)
            .putExtra("societyName", "藏友会").putExtra("societyUrl", "p.png").putExtra("societyId", id)).setup().get()
        awaitText(share, b.nickname)
        clickRow(share, b.nickname)
        // Confirming opens `ShareFriendDialog`. The looper is idled so the dialog is added before
        // it is looked up by its tag.
        share.findViewById<View>(R.id.sureButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (share.supportFragmentManager.findFragmentByTag("ShareFriendDialog") as ShareFriendDialog).requireView().findViewById<View>(R.id.sureButton).performClick()
        awaitToast("分享成功")
        signIn("13900000002")
        val letter = openLetter(a)
        awaitText(letter, "藏友会")
        // The shared card is the last row of b's letter, and its `conShare` view opens the society
        // screen for that group's id.
        child(letter, letter.mAdapter.data.size - 1, R.id.conShare).performClick()
        await("the society screen") { shadowOf(letter).peekNextStartedActivity() != null }
        val next = shadowOf(letter).nextStartedActivity
        assertEquals(SocietyDetailsActivity::class.java.name, next.component!!.className)
        assertEquals(id, next.getStringExtra("groupChatId"))
    }

    /** The gallery's part: its tap guard (600 ms by the test's frozen clock) cleared, then what the user picks is handed to the screen's callback. */
    private fun pick(menu: () -> Unit, suffix: String, mime: String) {
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -60_000L)
        menu()
        // 2048 bytes are written, with a duration of 3000 ms. `viewChatImageAndSaveVideo` later
        // checks that exactly 2048 bytes reach the album.
        val file = File.createTempFile("media", suffix).apply { writeBytes(ByteArray(2048) { it.toByte() }); deleteOnExit() }
        // The menu click leaves the screen's result listener in `SelectorProviders`' config.
        // Calling it stands in for the user's pick.
        @Suppress("UNCHECKED_CAST")
        (SelectorProviders.getInstance().selectorConfig.onResultCallListener as OnResultCallbackListener<LocalMedia>)
            .onResult(arrayListOf(LocalMedia.create().apply { path = file.absolutePath; mimeType = mime; duration = 3000 }))
    }

    @Test
    fun sendImageAndVideoLetters() {
        val letter = openLetter(b)
        pick({ bottomMenu(letter, 0) }, ".jpg", "image/jpeg")
        // An image letter is reported as type 4 with a `/files/` URL on the backend, so the file
        // was uploaded first.
        await("the image letter") { backend.store.table("message").isNotEmpty() && lastReported()["type"].asInt == 4 }
        assertTrue(lastReported().toString().contains(backend.serverUrl() + "/files/"))
        pick({ bottomMenu(letter, 1) }, ".mp4", "video/mp4")
        // A video letter is reported as type 5.
        await("the video letter") { lastReported()["type"].asInt == 5 }
        assertTrue(lastReported()["videoUrl"].asString.startsWith(backend.serverUrl() + "/files/"))
        // The chat's own list holds both letters in the order they were sent.
        assertEquals(listOf(4, 5), letter.mAdapter.data.map { it.type })
    }

    /** Clicks (or long-clicks) the first shown of [ids] in the row at [position]. */
    private fun media(activity: PrivateLetterDetailActivity, position: Int, vararg ids: Int): View =
        ids.map { child(activity, position, it) }.first { it.isShown }

    @Test
    fun viewChatImageAndSaveVideo() {
        val letter = openLetter(b)
        pick({ bottomMenu(letter, 0) }, ".jpg", "image/jpeg")
        // The wait lasts until the row's image URL has become an http one, that is, until the
        // upload has finished.
        await("the image letter") { letter.mAdapter.data.size == 1 && letter.mAdapter.data[0].imgUrl.orEmpty().startsWith("http") }
        media(letter, 0, R.id.imageRight).performClick()
        // The photo viewer is built from the intent the chat started, and its pager shows one
        // picture.
        val photo = Robolectric.buildActivity(PhotoViewActivity::class.java, shadowOf(letter).nextStartedActivity).setup().get()
        assertEquals(1, photo.findViewById<ViewPager>(R.id.mPhotoViewViewPager).adapter!!.count)
        pick({ bottomMenu(letter, 1) }, ".mp4", "video/mp4")
        await("the video letter") { backend.store.table("message").size == 2 }
        // The row shows one of two video views, and whichever is shown gets the click.
        media(letter, 1, R.id.videoImgRight, R.id.videoImgRight2).performClick()
        val play = shadowOf(letter).nextStartedActivity
        // The chat may start either of two player activities, so the one to build is picked by the
        // started intent's class name.
        val player: Activity = if (play.component!!.className == SimplePlayerActivity::class.java.name) Robolectric.buildActivity(SimplePlayerActivity::class.java, play).setup().get()
            else Robolectric.buildActivity(SimplePlayerActivity2::class.java, play).setup().get()
        // the phone's album (MediaStore) takes the video the app inserts there
        val album = java.io.ByteArrayOutputStream()
        // The insert id sequence is fixed so the app's insert into the video album lands at
        // `.../1`, where the test's output stream is registered.
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).setNextDatabaseIdForInserts(0)
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerOutputStream(Uri.parse("${MediaStore.Video.Media.EXTERNAL_CONTENT_URI}/1"), album)
        player.findViewById<View>(R.id.baoCun).performClick()
        awaitToast("视频已保存到相册")
        // The album receives all 2048 bytes of the picked file.
        assertEquals(2048, album.size())
    }

    @Test
    fun copyTextAndForwardImage() {
        makeFriends()
        val letter = openLetter(b)
        send(letter, "复制我")
        pick({ bottomMenu(letter, 0) }, ".jpg", "image/jpeg")
        // The image is row 1, after the text in row 0.
        await("the image letter") { letter.mAdapter.data.size == 2 && letter.mAdapter.data[1].imgUrl.orEmpty().startsWith("http") }
        letter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200f, 200f, 0))
        // A touch down is dispatched first, then the text is long-clicked. The popup's first
        // action copies the text.
        media(letter, 0, R.id.textRight).performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.tv_desc).performClick()
        awaitToast("已复制到剪贴板")
        media(letter, 1, R.id.imageRight).performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        // On the image's popup, the second action forwards it, which starts `ShareFriendActivity`.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.tv_desc2).performClick()
        val share = Robolectric.buildActivity(ShareFriendActivity::class.java, shadowOf(letter).nextStartedActivity).setup().get()
        // Confirming before any friend is chosen must be refused with a toast.
        share.findViewById<View>(R.id.sureButton).performClick()
        awaitToast("请选择好友")
        awaitText(share, b.nickname)
        clickRow(share, b.nickname)
        share.findViewById<View>(R.id.sureButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (share.supportFragmentManager.findFragmentByTag("ShareFriendDialog") as ShareFriendDialog).requireView().findViewById<View>(R.id.sureButton).performClick()
        awaitToast("分享成功")
        // The forward is the third stored message, after the text and the image, and it is
        // reported as image type 4.
        await("the forwarded image") { backend.store.table("message").size == 3 }
        assertEquals(4, lastReported()["type"].asInt)
    }

    @Test
    fun sendVoiceLetter() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        val letter = openLetter(b)
        // `yuYin` switches the input to the record button.
        letter.findViewById<View>(R.id.yuYin).performClick()
        val button = letter.findViewById<AudioRecordButton>(R.id.mBtnAudioRecord)
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        // A press and release with no time passing between them is rejected as too short.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5f, 5f, 0))
        awaitToast("时间过短")
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        // the microphone's part: the recorder's output file gets its sound
        File(AudioRecordButton::class.java.getDeclaredField("filePath").apply { isAccessible = true }.get(button) as String).writeBytes(ByteArray(4096) { it.toByte() })
        // Idling two seconds of looper time gives the recording its length, which the letter shows
        // as "2s".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5f, 5f, 0))
        // The voice letter is type 3, and its `voiceUrl` points at the backend's `/files/`, so it
        // was uploaded.
        await("the voice letter") { letter.mAdapter.data.any { it.type == 3 } }
        assertTrue(lastReported()["voiceUrl"].asString.startsWith(backend.serverUrl() + "/files/"))
        awaitText(letter, "2s")
    }
}
