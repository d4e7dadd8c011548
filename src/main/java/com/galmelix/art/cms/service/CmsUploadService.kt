/*
 * Runs one fast publish at a time on a started, unbound service. Local files are hashed and
 * uploaded in order on a single worker thread, one per completed upload, while library items are
 * passed through without uploading. When the last item is handled, the publish request is sent on
 * the main thread with the collected picture or video entries. A volatile cancelled flag is
 * checked between steps so that a cancel from the floating view stops the chain. finishJob resets
 * the state and stops the service, and the companion reads the live instance to answer status
 * queries.
 */
package com.galmelix.art.cms.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.galmelix.art.cms.CmsApplication
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.FastPublishPicReq
import com.galmelix.art.cms.bean.FastPublishReq
import com.galmelix.art.cms.bean.FastPublishVideoReq
import com.galmelix.art.cms.bean.bo.ImageItem
import com.galmelix.art.cms.bean.vo.OssToken
import com.galmelix.art.cms.bean.vo.PublishType
import com.galmelix.art.cms.ui.custom.floating.inner.FloatingView
import com.galmelix.art.cms.viewmodel.UploadStatus
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.random.Random
import unnamed.ApiProvider
import unnamed.ToastUtils3
import unnamed.appContext

/**
 * Uploads the media of a fast publish (pictures or videos) to Aliyun OSS with the STS token the
 * server handed out, one file after another, then sends the fast publish with the uploaded URLs.
 * The floating view shows the progress and can cancel. The outcome is posted on
 * CMS_FAST_PUBLISH_STATUS.
 */
class CmsUploadService : Service(), ApiProvider {

    /**
     * A single thread keeps the uploadNext steps strictly one after another, so the request lists
     * and byte counters are not touched by two uploads at once.
     */
    private val worker = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    private lateinit var token: OssToken
    private lateinit var req: FastPublishReq
    private lateinit var items: ArrayList<ImageItem>
    private lateinit var oss: OSSClient

    /**
     * Reset at the start of each accepted job, then filled in item order as each upload succeeds.
     */
    private val picReqs = ArrayList<FastPublishPicReq>()
    private val videoReqs = ArrayList<FastPublishVideoReq>()
    private var totalBytes = 0L
    private var doneBytes = 0L

    /**
     * The put that is currently in flight, kept so that cancel can abort it.
     */
    @Volatile
    private var currentTask: OSSAsyncTask<PutObjectResult>? = null

    /**
     * running covers the whole job from an accepted start until finishJob, while uploading turns
     * false as soon as the last file is done and the publish request begins.
     */
    @Volatile
    private var running = false

    @Volatile
    private var uploading = false

    @Volatile
    private var cancelled = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        liveService = this
    }

    override fun onDestroy() {
        liveService = null
        worker.shutdownNow()
        super.onDestroy()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val token = intent?.getSerializableExtra("TOKEN") as? OssToken
        val req = intent?.getSerializableExtra("REQ") as? FastPublishReq
        val items = intent?.getSerializableExtra("ARRAY") as? ArrayList<ImageItem>
        // One publish at a time; the publish screen is not opened while the service lives.
        if (running || token == null || req == null || items == null) {
            // Stopping here while a job runs would end that job's service, so an incomplete or
            // duplicate start only stops the service when it is idle.
            if (!running) stopSelf()
            return START_NOT_STICKY
        }
        this.token = token
        this.req = req
        this.items = items
        picReqs.clear()
        videoReqs.clear()
        doneBytes = 0L
        // Only local files count, since library items are not uploaded. For example, files of
        // 3000000 and 1000000 bytes plus one library item give 4000000.
        totalBytes = items.filter { !it.fromGallery }.sumOf { File(it.getUploadPath()).length() }
        cancelled = false
        running = true
        uploading = true

        // Uses 15-second connection and socket timeouts and up to two retries per request; since
        // uploads run one after another, only one request is in flight at a time.
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000
        conf.socketTimeout = 15 * 1000
        conf.maxConcurrentRequest = 5
        conf.maxErrorRetry = 2
        oss = OSSClient(
            applicationContext, token.endpoint,
            OSSStsTokenCredentialProvider(token.accessKeyId, token.accessKeySecret, token.securityToken), conf
        )

        // The bubble is attached to the top activity when there is one and shows the first item as
        // its background, starting at 0%.
        CmsApplication.instance.activityStack.getTopActivity()?.let { FloatingView.instance.attachTo(it) }
        FloatingView.instance.show()
        items.firstOrNull()?.let { FloatingView.instance.setBackgroundPath(it.getViewerPath()) }
        FloatingView.instance.setText("0%")

        worker.execute { uploadNext(0) }
        return START_NOT_STICKY
    }

    /** Uploads items[index] (on the worker thread), then the next one; after the last, publishes. */
    private fun uploadNext(index: Int) {
        if (cancelled) return
        // With an empty list, this branch is reached at once and a publish is sent with empty
        // media lists.
        if (index >= items.size) {
            uploading = false
            mainHandler.post { publish() }
            return
        }
        val item = items[index]
        // Artworks of the material library are on the server already: their URL is sent as it is.
        if (item.fromGallery) {
            picReqs.add(
                FastPublishPicReq(
                    item.id, item.ext, item.size, item.originalFilename, "", item.materialUrl, item.getFormat()
                ).also { it.sortNum = item.sortNum }
            )
            // Library items continue synchronously on the same worker call, so a run of them is
            // handled without waiting for any network call.
            uploadNext(index + 1)
            return
        }
        val file = File(item.getUploadPath())
        // The random name keeps the file's extension, so each upload gets its own key under
        // publish/.
        val objectKey = "publish/" + UUID.randomUUID().toString().replace("-", "") + "." + file.extension
        // The hash is computed before uploading. If the file can't be read, the job fails on the
        // main thread unless it has already been cancelled.
        val md5 = try {
            md5Of(file)
        } catch (e: Exception) {
            e.printStackTrace()
            if (!cancelled) mainHandler.post { fail() }
            return
        }
        if (cancelled) return
        val put = PutObjectRequest(token.bucketName, objectKey, file.absolutePath)
        // currentSize counts only this file's bytes, so it is added to the total of the finished
        // files. With 3000000 bytes already done and 500000 sent of the next file, 3500000 of
        // 4000000 gives 87%.
        put.progressCallback = OSSProgressCallback { _, currentSize, _ ->
            showProgress(doneBytes + currentSize)
        }
        currentTask = oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult?) {
                // The public address is the token's CDN base joined to the object key.
                val url = token.cdn + "/" + request.objectKey
                if (item.isVideo) {
                    videoReqs.add(
                        FastPublishVideoReq(
                            file.extension, file.length(), file.name, md5, url, item.duration, item.getFormat()
                        )
                    )
                } else {
                    picReqs.add(
                        FastPublishPicReq(
                            item.id, file.extension, file.length(), file.name, md5, url, item.getFormat()
                        ).also { it.sortNum = item.sortNum }
                    )
                }
                // The next item is queued on the worker rather than run on the SDK's callback
                // thread, which keeps every step on the single worker.
                doneBytes += file.length()
                showProgress(doneBytes)
                worker.execute { uploadNext(index + 1) }
            }

            override fun onFailure(
                request: PutObjectRequest,
                clientException: ClientException?,
                serviceException: ServiceException?
            ) {
                clientException?.printStackTrace()
                serviceException?.printStackTrace()
                // A cancelled task also ends here; the cancel has already closed the job.
                if (!cancelled) mainHandler.post { fail() }
            }
        })
        // A cancel that arrived before currentTask was assigned could not abort this put, so the
        // flag is checked again here.
        if (cancelled) currentTask?.cancel()
    }

    /** Sends the fast publish with the uploaded media (main thread). */
    private fun publish() {
        // A cancel can arrive after publish was posted but before it runs.
        if (cancelled) return
        // Only one list is attached: videos when the source type is VIDEO, pictures otherwise.
        if (req.sourceType == PublishType.VIDEO.reqCode) req.videos = videoReqs else req.images = picReqs
        repository.fastPublish(req)
            .setOnSuccess { _, _ ->
                LiveEventBus.get("CMS_FAST_PUBLISH_STATUS", UploadStatus::class.java).post(UploadStatus.SUCCESS)
                // A random Long is posted on CMS_HOME_REFRESH_FRAG after the SUCCESS status.
                LiveEventBus.get<Long>("CMS_HOME_REFRESH_FRAG").post(Random.nextLong())
                finishJob()
            }
            .appendOnFail { _, _ ->
                LiveEventBus.get("CMS_FAST_PUBLISH_STATUS", UploadStatus::class.java).post(UploadStatus.FAILED)
                finishJob()
            }
            .setOnError {
                LiveEventBus.get("CMS_FAST_PUBLISH_STATUS", UploadStatus::class.java).post(UploadStatus.FAILED)
                finishJob()
            }
            .execute()
    }

    /**
     * Runs on the main thread because it shows a toast and dismisses the floating view.
     */
    private fun fail() {
        LiveEventBus.get("CMS_FAST_PUBLISH_STATUS", UploadStatus::class.java).post(UploadStatus.FAILED)
        ToastUtils3.show(R.string.cms_upload_failed)
        finishJob()
    }

    /**
     * The flag is set first so that every later check in uploadNext, the failure callback and
     * publish sees it; finishJob then runs on the main thread.
     */
    private fun cancel() {
        cancelled = true
        currentTask?.cancel()
        mainHandler.post { finishJob() }
    }

    /**
     * stopSelf leads to onDestroy, which clears liveService and shuts down the worker.
     */
    private fun finishJob() {
        running = false
        uploading = false
        currentTask = null
        FloatingView.instance.dismiss()
        stopSelf()
    }

    private fun showProgress(bytes: Long) {
        val percent = if (totalBytes > 0) (bytes * 100 / totalBytes).coerceIn(0, 100) else 100
        mainHandler.post { FloatingView.instance.setText("$percent%") }
    }

    /**
     * Reads the file in 64 KiB chunks, so large videos are never loaded whole, and returns the MD5
     * digest as lowercase hex, two digits per byte.
     */
    private fun md5Of(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        FileInputStream(file).use { input ->
            val buffer = ByteArray(64 * 1024)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    companion object {
        /**
         * Set in onCreate and cleared in onDestroy. The companion's queries and cancels act on
         * this instance and do nothing when it is null.
         */
        @Volatile
        private var liveService: CmsUploadService? = null

        /** Starts uploading list and then publishing req with the uploaded URLs. */
        fun start(token: OssToken, req: FastPublishReq, list: ArrayList<ImageItem>) {
            val context = appContext()
            context.startService(
                Intent(context, CmsUploadService::class.java)
                    .putExtra("TOKEN", token)
                    .putExtra("REQ", req)
                    .putExtra("ARRAY", list)
            )
        }

        /** The service exists (from its creation until it has stopped). */
        fun isServiceLive(): Boolean = liveService != null

        /** A publish job (upload, then the publish request) is in progress. */
        fun isRunning(): Boolean = liveService?.running == true

        /** Files are still being uploaded. */
        fun isUploading(): Boolean = liveService?.uploading == true

        /** Stops the running upload and the service (the app is closing). */
        fun stopUpload() {
            // Goes through the same cancel path as the cancel button.
            liveService?.cancel()
        }

        /** Cancels the running upload (the floating view's cancel button). */
        fun cancelUpload() {
            liveService?.cancel()
        }
    }
}
