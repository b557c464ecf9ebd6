/*
 * Picks the server host from string resources. Only when the package-name resource equals
 * "com.example.app" is a saved "local_host" value used, falling back to the resource host.
 */
package com.galteno.forum.host;

import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.R;
import com.galteno.forum.util.DensityUtil;

public class HostConfig
{
    public static String defaultHost =  DensityUtil.getString(R.string.host);

    public static String getHost()
    {
        if (DensityUtil.getString(R.string.package_name).equals("com.example.app"))
        {
            return SpUtils.getInstance().getString("local_host", DensityUtil.getString(R.string.host));
        }
        return DensityUtil.getString(R.string.host);
    }
}
