/*
 * Holds the host and API version that ApiPaths puts in front of every path. After a failed request
 * it moves currentHost through the spare_host array, saving each choice under "local_host" through
 * SpUtils. currentHost starts from HostConfig.getHost, which reads that saved value only in one
 * package.
 */
package com.galteno.forum.host;

import com.wangjing.utilslibrary.Logger;
import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.R;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.StringUtils;

import java.util.Arrays;
import java.util.List;

public class HostSwitcher {

    public static String currentHost = HostConfig.getHost();
    public static String apiVersion = "v4_0/";


    public static String originHost = DensityUtil.getString(R.string.host);

    public static void setCurrentHost(String host) {//切换线路并保存到本地

        SpUtils.getInstance().putString("local_host", host);

        currentHost = host;

    }

    /**
     * Description 请求失败,切换备用线路
     */
    public static void switchToSpareHost(String failedHost) {

        try {
            Logger.log("request host----->" + failedHost);
            // Ignores a failure from a host that is no longer current, so a late failure from a
            // host already left behind does not switch again.
            if (!currentHost.contains(failedHost)) {
                return;
            }

            String[] spare_hosts = DensityUtil.getStringArray(R.array.spare_host);
            List<String> spareHostList = Arrays.asList(spare_hosts);

            if (spare_hosts.length == 0) {
                return;
            }
            if (StringUtils.isEmpty(spareHostList.get(0))) {
                return;
            }

            if (currentHost.equals(originHost)) {

                if (spareHostList.size() > 0) setCurrentHost(spareHostList.get(0));

            } else {

                // indexOf is -1 when currentHost is not in the list, so the first spare is taken.
                // With spares [A, B], A moves to B, and B falls back to originHost.
                int currentIndex = spareHostList.indexOf(currentHost);

                if (currentIndex < spareHostList.size() - 1) {
                    setCurrentHost(spareHostList.get(currentIndex + 1));
                } else {
                    setCurrentHost(originHost);//备线用完.切回主线

                }
            }


        } catch (Exception e) {
            e.printStackTrace();

        }


    }
}
