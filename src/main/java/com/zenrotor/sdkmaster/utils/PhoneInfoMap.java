/*
 * A lazily created singleton that assembles common request parameters into one alphabetically
 * sorted map: app and client ids, token, game, channel and device fields. The constructor builds
 * the game and device objects once, from the application context and DeviceInfo. The agent is
 * rebuilt on every call. getPhoneInfo merges the parts in a fixed order, so a device key replaces
 * any earlier key with the same name. getEventInfo then layers event fields on top. updateOaid and
 * updateChargeState change the cached device, so later maps carry the new values.
 */
package com.zenrotor.sdkmaster.utils;

import core.sdk.base.util.DeviceInfo;
import core.sdk.config.SdkInfo;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.game.sdk.SdkNativeConstant;
import com.game.sdk.util.ChannelUtil;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.Agent;
import com.zenrotor.sdkmaster.model.Device;
import com.zenrotor.sdkmaster.model.Event;
import com.zenrotor.sdkmaster.model.Game;

import java.util.Map;
import java.util.TreeMap;

/**
 * 手机信息集合工具类
 *
 */
public class PhoneInfoMap {
    private Context context;
    private Device unionDevice;
    private Game unionGame;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static PhoneInfoMap instance = new PhoneInfoMap();
    }

    public static PhoneInfoMap getInstance() {
        return PhoneInfoMap.SingletonHolder.instance;
    }

    /**
     * context must be assigned first, because getGame and getDevice both read it.
     */
    private PhoneInfoMap() {
        context = Utils.getApp();
        unionGame = getGame();
        unionDevice = getDevice();
    }

    /**
     * Built fresh on each call, so channel values set after construction still appear.
     */
    private Agent getAgent() {
        Agent agent = new Agent();
        agent.ch = ChannelUtil.getChannel(context);
        agent.sub_ch = SdkNativeConstant.subChannel;
        return agent;
    }

    private Device getDevice() {
        Device device = new Device();
        device.device_id = DeviceInfo.getDeviceId();
        device.imei = DeviceInfo.getImei();
        device.idfv = DeviceInfo.getIdfv();
        device.mac = DeviceInfo.getMac(context);
        device.ip = DeviceInfo.getIp();
        device.brand = DeviceInfo.getBrand();
        device.model = DeviceInfo.getModel();
        device.os = DeviceInfo.getOs();
        device.os_version = DeviceInfo.getOsVersion();
        device.screen = DeviceInfo.getScreen();
        device.net = DeviceInfo.getNet();
        device.imsi = DeviceInfo.getImsi();

        // The user agent is read through InnerSdkManager's context instead of the application
        // context held here.
        device.userua = DeviceInfo.getUserAgent(InnerSdkManager.getInstance().getContext());
        device.disk_space = DeviceInfo.getDiskSpace();
        device.open_time = "" + DeviceInfo.getOpenTime();
        // These flags use "2" for yes and "1" for no, except is_break, where rooted gives "1" and
        // not rooted gives "2".
        device.is_charge = BatteryUtil.getInstance().getChargeState(context) ? "2" : "1";
        device.screen_luminance = "" + DeviceInfo.getScreenLuminance();
        device.has_sim = DeviceInfo.hasSim() ? "2" : "1";
        device.is_break = DeviceInfo.isRooted() ? "1" : "2";
        return device;
    }

    private Game getGame() {
        Game game = new Game();
        game.pkg_name = context.getPackageName();
        game.app_ver = DeviceInfo.getAppVersion();
        // h_ver carries the client id.
        game.h_ver = getClientId();
        game.sdk_ver = SdkInfo.sdkVersion;
        return game;
    }

    public String getAppId() {
        return SdkNativeConstant.appId;
    }

    public String getClientId() {
        return SdkNativeConstant.clientId;
    }

    public String getClientKey() {
        return SdkNativeConstant.clientKey;
    }

    /**
     * Event fields are added last, so they replace phone fields that share a key.
     */
    public Map<String, String> getEventInfo(Event event) {
        Map<String, String> params = getPhoneInfo();
        params.putAll(MapUtil.format(event));
        return params;
    }

    /**
     * Also stores the oaid on the cached device, so later getPhoneInfo() calls include it too.
     */
    public Map<String, String> getPhoneInfo(String oaid) {
        unionDevice.oaid = oaid;
        return getPhoneInfo();
    }

    public Map<String, String> getPhoneInfo() {
        Map<String, String> result = new TreeMap<>();
        // A new timestamp in milliseconds is taken on every call.
        result.put("ts", System.currentTimeMillis() + "");
        result.put("app_id", getAppId());
        result.put("client_id", getClientId());
        result.put("token", SdkInfo.token);
        result.put("format", "json");
        result.putAll(MapUtil.format(unionGame));
        result.putAll(MapUtil.format(getAgent()));
        result.putAll(MapUtil.format(unionDevice));
        return result;
    }

    /**
     * Changes only the cached flag without querying the battery again.
     */
    public void updateChargeState(boolean state) {
        if (unionDevice == null) {
            unionDevice = getDevice();
        }
        this.unionDevice.is_charge = state ? "2" : "1";
    }

    public void updateOaid(String oaid) {
        this.unionDevice.oaid = oaid;
    }
}
