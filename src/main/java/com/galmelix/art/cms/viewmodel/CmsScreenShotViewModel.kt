/*
 * Builds one screenshot row per device, posts that list, and then opens a WebSocket that streams
 * screenshot results for those devices. When the socket opens it sends every device id in items.
 * Each later message replaces items as a whole and is reposted as a full list. When a message
 * reports COMPLETE, completed is set and the socket is closed with code 1008, which onClosed does
 * not report. Other socket events reach the UI through webSocketLiveData.
 */
package com.galmelix.art.cms.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelix.art.cms.bean.DeviceScreenShotReq
import com.galmelix.art.cms.bean.vo.Device
import com.galmelix.art.cms.bean.vo.DeviceScreenShot
import com.galmelix.art.cms.bean.vo.DeviceScreenShotRes
import com.galmelix.art.cms.bean.vo.DeviceScreenShotStatus
import com.galmelix.art.cms.bean.vo.ResultStatus
import com.galmelix.art.cms.bean.vo.ResultWrapper
import com.galmelix.art.cms.bean.vo.WebSocketStatus
import com.galmelix.art.cms.bean.vo.WebSocketWrapper
import com.task.force.commonacc.sdk.http.ssl.SSLManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import unnamed.ApiProvider
import unnamed.JsonUtil
import unnamed.LoadType
import unnamed.LoadingState
import unnamed.ServerConfig
import unnamed.UserSession2
import unnamed.UserSessionProvider

class CmsScreenShotViewModel(private val deviceList: List<Device>) : BaseCmsListViewModel<DeviceScreenShot>(), ApiProvider,
    UserSessionProvider {
    /**
     * Null before connectWebSocket runs and after closeSocket.
     */
    private var webSocket: WebSocket? = null
    /**
     * Once set it is never cleared, so onMessage ignores every message that follows.
     */
    private var completed: Boolean = false

    val isCompleted: Boolean
        get() = completed

    val webSocketLiveData: MutableLiveData<WebSocketWrapper<String>> by lazy { MutableLiveData() }

    fun mappingDeviceVo() {
        // Missing mac or name becomes an empty string. Online devices start as LOADING and offline
        // ones as OFFLINE. The socket is opened only after items is filled, because onOpen reads
        // the device ids from it.
        viewModelScope.launch(Dispatchers.Main) {
            loadingLiveData.postValue(LoadingState.ON_BEFORE)
            items.clear()
            deviceList.forEach {
                val screenShotVo = DeviceScreenShot()
                screenShotVo.deviceId = it.deviceId
                screenShotVo.mac = it.mac ?: ""
                screenShotVo.name = it.name ?: ""
                screenShotVo.status = if(it.getDeviceOnline()){
                    DeviceScreenShotStatus.LOADING.stringValue
                } else {
                    DeviceScreenShotStatus.OFFLINE.stringValue
                }
                items.add(screenShotVo)
            }
            resultLiveData.postValue(ResultWrapper(items, ResultStatus.SUCCESS, LoadType.FIRST))
            loadingLiveData.postValue(LoadingState.ON_AFTER)
            connectWebSocket()
        }
    }

    private fun connectWebSocket(): WebSocket {
        val serverIp = ServerConfig.SERVER_CMS_IP_WEBSITE
        val sslParams: SSLManager.SSLParams = SSLManager.getSSLParams(1)
        val token = UserSession2.getInstance().getToken()
        // With retries off, a failed connection goes directly to onFailure instead of being
        // retried.
        val client = OkHttpClient.Builder()
            .retryOnConnectionFailure(false)
            .sslSocketFactory(sslParams.sslSocketFactory, sslParams.trustManager)
            .build()
        webSocket = client.newWebSocket(
            Request.Builder().url("${serverIp.replace("http", "ws")}screenshot/on/${token}").build(),
            object : WebSocketListener() {
                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    super.onClosed(webSocket, code, reason)
                    Log.e("connectWS", "===> wbSocket onClosed $code $reason")
                    // 1008 is the code used by closeSocket()
                    if (code != 1008) {
                        webSocketLiveData.postValue(WebSocketWrapper(WebSocketStatus.ON_CLOSED, ""))
                    }
                }

                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    super.onClosing(webSocket, code, reason)
                    Log.e("connectWS", "===> wbSocket onClosing")
                    webSocketLiveData.postValue(WebSocketWrapper(WebSocketStatus.ON_CLOSING, ""))
                }

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    // The base handler is called only when a response exists.
                    response?.let { super.onFailure(webSocket, t, response) }
                    Log.e("connectWS", "===> wbSocket onFailure, ${t.message}")
                    // Posts ON_FAILURE with a message meant for the user.
                    webSocketLiveData.postValue(WebSocketWrapper(WebSocketStatus.ON_FAILURE, "连接异常，请稍后重试"))
                }

                override fun onMessage(webSocket: WebSocket, text: String) {
                    super.onMessage(webSocket, text)
                    Log.e("connectWS", "text===> $text")
                    // This text only confirms the connection and carries no screenshot data.
                    if (text == "connected") {
                        return
                    }
                    if(isCompleted){
                        return
                    }
                    handleResponse(text)
                }

                override fun onOpen(webSocket: WebSocket, response: Response) {
                    super.onOpen(webSocket, response)
                    Log.e("connectWS", "===> wbSocket open ${response.code()}")
                    // The request body is the JSON form of a DeviceScreenShotReq holding every
                    // device id currently in items.
                    val deviceIds = items.map { it.deviceId }
                    val req = DeviceScreenShotReq(devices = ArrayList(deviceIds))
                    webSocket.send(JsonUtil.toJSONString(req))
                }
            })
        return webSocket!!
    }


    /**
     * Each message is parsed as a DeviceScreenShotRes. Its res list replaces items and is posted
     * as a FIRST load, so observers redraw the whole list.
     */
    private fun handleResponse(jsonString: String?){
        val response = JsonUtil.parseObject(jsonString, DeviceScreenShotRes::class.java)
        items = response.res
        resultLiveData.postValue(ResultWrapper(items, ResultStatus.SUCCESS, LoadType.FIRST))
        if(response.status == DeviceScreenShotStatus.COMPLETE.stringValue){
            completed = true
            closeSocket()
        }
    }

    /**
     * The reference is cleared, so a second call does nothing. onClosing has no code check and
     * still posts ON_CLOSING.
     */
    fun closeSocket() {
        webSocket?.close(1008, "")
        webSocket = null
    }
}
