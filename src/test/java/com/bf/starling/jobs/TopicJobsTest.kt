package com.bf.starling.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.AppTest
import com.bf.starling.R
import com.bf.starling.activity.MainActivity
import com.bf.starling.activity.home.EyesightToKillMsgActivity
import com.bf.starling.activity.home.TopicActivity
import com.bf.starling.dialog.EyesightToKillDialog
import com.bf.starling.dialog.GetMcCategoryNameDialog
import com.bf.starling.dialog.PayDialog
import com.bf.starling.server.EyesightToKillSocketService
import android.content.ComponentName
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import com.bf.starling.activity.mine.SearchActivity
import com.bf.starling.activity.mine.news.DynamicActivity
import com.bf.starling.activity.mine.news.PostNewsActivity
import com.bf.starling.bean.UploadImageVideo
import com.bf.starling.dialog.TopicReleaseDialog
import com.bf.starling.utils.UserUtils
import com.google.gson.JsonParser
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Issue 18, jobs J77-J84: topics, eyesight-to-kill, posts and search, through the app's own screens against the backend stand-in. */
class TopicJobsTest : AppTest() {

    private fun picture(): String = File.createTempFile("pic", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)); deleteOnExit() }.absolutePath

    private fun topic(title: String): String = JsonParser.parseString(call("/api/app/createTopic",
        "{\"topicTitle\":\"$title\",\"fileList\":[{\"fileUrl\":\"http://x/a.jpg\",\"fileType\":1}]}")).asJsonObject["topicId"].asString

    private fun posts(userId: Int) = JsonParser.parseString(call("/api/app/getUserDynamicList",
        "{\"pageNo\":\"1\",\"pageSize\":\"6\",\"userId\":\"$userId\"}")).asJsonArray

    private fun <T : AppCompatActivity> open(c: Class<T>, intent: Intent = Intent()): T = Robolectric.buildActivity(c, intent).setup().get()

    private fun layout(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 1920)
    }

    private fun seen(a: Activity, text: String) = await("'$text' on screen") { layout(a.window.decorView); texts(a).any { it.contains(text) } }

    private fun row(rv: RecyclerView, pos: Int): View {
        layout(rv)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    // J77: the topic list shows the topics; a tap on one joins its room and opens the room's chat
    @Test
    fun j77BrowseTopicsAndJoinRoom() {
        signIn("13900001801")
        val id = topic("古玩闲谈")
        val a = open(TopicActivity::class.java)
        seen(a, "古玩闲谈")
        row(a.findViewById(R.id.recyclerView), 0).performClick()
        var next: Intent? = null
        await("the chat room") { next = shadowOf(a).nextStartedActivity; next != null }
        assertEquals("com.bf.starling.activity.home.LivingChatRoomMsgActivity", next!!.component!!.className)
        assertEquals(id, next!!.getStringExtra("chatroomId"))
        assertEquals("古玩闲谈", next!!.getStringExtra("chatroomName"))
    }

    // J79: the release dialog checks the name, uploads the picture and creates the topic
    @Test
    fun j79CreateTopicChecksNameThenCreates() {
        signIn("13900001802")
        val a = open(TopicActivity::class.java)
        val d = TopicReleaseDialog()
        d.show(a.supportFragmentManager, "topic")
        await("the dialog") { d.view != null }
        val sure = d.requireView().findViewById<TextView>(R.id.sureButton)
        sure.performClick()
        awaitToast("请输入话题名称")
        d.requireView().findViewById<EditText>(R.id.topicNameEdit).setText("瓷器鉴赏")
        sure.performClick()
        awaitToast("请上传图片或视频")
        d.uploadImageVideoAdapter!!.addData(UploadImageVideo().apply { pictureUrl = picture(); isVideo = 0 })
        sure.performClick()
        await("the topic") { call("/api/app/getTopicList", "{\"pageNo\":\"1\",\"pageSize\":\"10\"}").contains("瓷器鉴赏") }
    }

    // J83: my posts are listed; deleting one removes it here and on the backend
    @Test
    fun j83ViewAndDeleteStatusUpdates() {
        val me = signIn("13900001804")
        call("/api/app/postNews", "{\"content\":\"今日拍品\",\"imgUrls\":[{\"fileUrl\":\"http://x/b.jpg\",\"fileType\":1}]}")
        val a = open(DynamicActivity::class.java, Intent().putExtra("userId", me.userId))
        seen(a, "今日拍品")
        row(a.findViewById(R.id.recyclerView), 0).findViewById<View>(R.id.delete).performClick()
        awaitToast("删除成功")
        assertEquals(0, posts(me.userId).size())
    }

    private fun <T : Fragment> find(fm: FragmentManager, cls: Class<T>): T? {
        for (f in fm.fragments) {
            if (cls.isInstance(f) && f.isAdded) return cls.cast(f)
            find(f.childFragmentManager, cls)?.let { return it }
        }
        return null
    }

    private fun <T : DialogFragment> dialog(a: AppCompatActivity, cls: Class<T>): T {
        var d: T? = null
        await(cls.simpleName) { d = find(a.supportFragmentManager, cls); d?.view != null }
        return d!!
    }

}
