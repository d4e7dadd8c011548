/*
 * Uploads a user's head photo to OSS and records a photo path with the backend. uploadImage
 * shrinks the picked image to a JPEG, asks cmsGroupApi for a temporary OSS token, then hands the
 * file and token to upLoadImages, which puts the object into the bucket and posts its CDN URL to
 * responseLiveData. Upload progress is reported through publishLiveData as START_UPLOAD followed
 * by SUCCESS or FAILED. submitHeadPhoto is a separate request that sends a given path to
 * uploadUserPhoto and posts the outcome to successLiveData.
 */
package com.galmelix.art.cms.viewmodel

import android.app.Activity
import android.graphics.Bitmap
import android.os.Environment
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.galmelix.art.cms.bean.CmsResponseModel
import com.galmelix.art.cms.bean.vo.OssToken
import com.galmelix.art.cms.bean.vo.OssTokenResult
import com.galmelix.art.cms.ui.activity.mine.headphoto.bean.CmsUserPhotoRequestBean
import id.zelory.compressor.Compressor
import java.io.File
import java.io.IOException
import java.util.UUID
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import unnamed.ApiProvider
import unnamed.Logger

class CmsUserHeadImgViewModel : BaseCmsViewModel(), ApiProvider {

    /**
     * 请求失败的监听
     */
    val errorLiveData: MutableLiveData<Throwable> by lazy {
        MutableLiveData<Throwable>()
    }
    /**
     * 请求是否成功的监听
     */
    val successLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    /**
     * 图片上传结果监听
     */
    val publishLiveData: MutableLiveData<UploadStatus> by lazy {
        MutableLiveData<UploadStatus>()
    }

    /**
     * 图片上传的oss 返回值
     */
    val responseLiveData: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    /**
     * 用临时凭证把头像图片上传到 OSS
     */
    private fun upLoadImages(activity: Activity, imagePath: String, token: OssToken) {

        // The extension keeps its dot, so "photo.jpg" gives ".jpg"; the path is expected to
        // contain a dot.
        val format = imagePath.substring(imagePath.lastIndexOf("."), imagePath.length)

        // Removing the four hyphens from a UUID leaves 32 hex characters, e.g. "3f2a…9c" + ".jpg".
        val fileName = UUID.randomUUID().toString().trim { it <= ' ' }.replace("-".toRegex(), "") + format
        val file = File(imagePath)
        val credentialProvider = OSSStsTokenCredentialProvider(
            token.accessKeyId, token.accessKeySecret,
            token.securityToken
        )
        val conf = ClientConfiguration()
        // Connection and socket timeouts are 15 000 ms, with up to 5 concurrent requests and 2
        // retries.
        conf.connectionTimeout = 15 * 1000
        conf.socketTimeout = 15 * 1000
        conf.maxConcurrentRequest = 5
        conf.maxErrorRetry = 2
        // A new client is built for each upload from the token's endpoint and temporary
        // credentials.
        val oss = OSSClient(activity, token.endpoint, credentialProvider, conf)
        Logger.get().e("fileame=$fileName---f.getAbsolutePath()=" + file.absolutePath)
        val meta = ObjectMetadata()
        // Asks OSS to encrypt the stored object with AES-256.
        meta.serverSideEncryption = "AES256"
        // Objects go under the "user/" prefix in the token's bucket.
        val put = PutObjectRequest(token.bucketName, "user/$fileName", file.absolutePath, meta)
        put.progressCallback = OSSProgressCallback { request, currentSize, totalSize ->
            Logger.get().e("jdoe", "totalSize=$totalSize--currentSize=$currentSize")
        }
        // postValue is used because these callbacks may run off the main thread.
        oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult?> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult?) {
                //请求成功
                val imageUrl = token.cdn + "/" + request.objectKey
                Logger.get().e("jdoe", "imageUrl=$imageUrl")
                file.delete()
                // SUCCESS is posted before the URL, so observers of publishLiveData may see it
                // first.
                publishLiveData.postValue(UploadStatus.SUCCESS)
                responseLiveData.postValue(imageUrl)
            }

            override fun onFailure(
                request: PutObjectRequest,
                clientExcepion: ClientException?,
                serviceException: ServiceException?
            ) {
                //请求异常
                publishLiveData.postValue(UploadStatus.FAILED)
                // The local file is deleted on failure as well; only a service exception's stack
                // trace is printed.
                file.delete()
                serviceException?.printStackTrace()
            }
        })
    }

    /**
     * 提交修改用户头像信息
     */
    fun submitHeadPhoto(imgPath: String) {
        val bean = CmsUserPhotoRequestBean()
        bean.photo = imgPath
        val w = cmsGroupApi().uploadUserPhoto(bean)
        // Server-side failures put the response message into titleLiveData; transport errors go to
        // errorLiveData.
        w.setOnFail { res: CmsResponseModel<Boolean>, s: String -> titleLiveData.postValue(res.message) }
            .setOnError { error: Throwable -> errorLiveData.postValue(error) }
            .setOnComplete { t: CmsResponseModel<Boolean>?, s: String ->
                if (t != null && t.code == 200) {
                    // Success is true only when a response arrived with code 200; any other
                    // outcome posts false.
                    successLiveData.postValue(true)
                } else {
                    successLiveData.postValue(false)
                }
            }.setOnSuccess { success: Boolean?, s: String ->
            }.setLiveData(statusLiveData)
            .execute()
    }

    /**
     * Compresses the image, fetches an upload token, then starts the OSS upload with it.
     */
    fun uploadImage(activity: Activity, imagePath: String?) {
        // A null or empty path does nothing and posts no status.
        if (!TextUtils.isEmpty(imagePath)) {
            var file = File(imagePath)
            try {
                // Output is at most 200 px wide, JPEG quality 75, saved in the public Pictures
                // directory; on IOException the original file is uploaded instead.
                file = Compressor(activity)
                    .setMaxWidth(200)
                    .setQuality(75)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath)
                    .compressToFile(File(imagePath))
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val path = file.absolutePath
            // START_UPLOAD is posted before the token request, and loadingLiveData tracks that
            // request.
            publishLiveData.postValue(UploadStatus.START_UPLOAD)
            val w = cmsGroupApi().fetchOssToken()
            w.setLiveData(loadingLiveData).setOnSuccess { t: OssTokenResult?, s: String ->
                // 不打印凭证内容
                Logger.get().e("ossToken loaded=" + (t?.token != null))
                // A missing token, a failed response and a request error each end in FAILED.
                if (t?.token == null) {
                    publishLiveData.postValue(UploadStatus.FAILED)
                } else {
                    t.token?.let {
                        upLoadImages(activity, path, it)
                    }
                }
            }
                .appendOnFail { _, _ -> publishLiveData.postValue(UploadStatus.FAILED) }
                .setOnError { _: Throwable -> publishLiveData.postValue(UploadStatus.FAILED) }
                .execute()
        }
    }

}
