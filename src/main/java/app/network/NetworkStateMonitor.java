/*
 * Tracks whether the default network has internet capability and whether it uses Wi-Fi, holding
 * both in static volatile flags. registerNetworkMonitor runs once under a lock. It needs the
 * network-state permission, seeds the flags from the active network, registers a default-network
 * callback and reports the current availability to NativeBridge.kCzBK7. The callback updates the
 * flags when a network becomes available, changes capabilities or is lost, and calls kCzBK7 only
 * when availability actually changes. detectInterfaceAddresses is a separate scan of local
 * interfaces that reports whether IPv4 and IPv6 addresses are present.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Iterator;

import app.strings.StringDecoder;
import app.toast.NativeBridge;

/**
 * 封装当前网络可用/类型等信息.
 */
public class NetworkStateMonitor {
    /**
     * Written by the registration seed and by the callback thread, and read from any thread;
     * volatile makes each write visible without locking.
     */
    private static volatile boolean sIsNetworkAvailable = false;
    private static volatile boolean sIsWifi = false;
    /**
     * Set only once the callback is registered, so a call that returns early for a missing
     * permission or service can be retried later.
     */
    private static volatile boolean sNetworkStateRegistered = false;
    /**
     * Serializes registration so that concurrent callers cannot register two callbacks.
     */
    private static final Object sRegisterLock = new Object();
    /**
     * Kept so that onLost can query the current active network; it stays null until a registration
     * succeeds.
     */
    private static ConnectivityManager sConnectivityManager = null;
    /**
     * Indexes into the array returned by detectInterfaceAddresses: slot 0 holds IPv4 presence and
     * slot 1 holds IPv6 presence.
     */
    static final int IPv4_LOCATION = 0;
    static final int IPv6_LOCATION = 1;

    static void setWifi(boolean isWifi) {
        sIsWifi = isWifi;
    }

    static boolean isNetworkAvailableFlag() {
        return sIsNetworkAvailable;
    }

    static ConnectivityManager getConnectivityManager() {
        return sConnectivityManager;
    }

    static void setNetworkAvailable(boolean isAvailable) {
        sIsNetworkAvailable = isAvailable;
    }

    /**
     * Private; the single instance comes from InstanceHolder.
     */
    private NetworkStateMonitor() {
    }

    /**
     * Returns {hasIPv4, hasIPv6}. Both are false when the interface list is null. A
     * SocketException is caught, and whatever was found before it is kept.
     */
    static boolean[] detectInterfaceAddresses() {
        boolean[] hasAddr = new boolean[2];
        boolean hasExcludedIPv6 = false;

        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return hasAddr;
            }

            while (interfaces.hasMoreElements()) {
                NetworkInterface ni = interfaces.nextElement();
                Iterator<InterfaceAddress> addresses = ni.getInterfaceAddresses().iterator();

                while (addresses.hasNext()) {
                    InterfaceAddress interfaceAddress = addresses.next();
                    InetAddress inetAddress = interfaceAddress.getAddress();
                    // Interfaces whose name starts with this decoded prefix are skipped for both
                    // address families.
                    String ignoredPrefix = StringDecoder.decode("q6E6");
                    // An IPv4 address counts only if it is not loopback and its interface does not
                    // match the prefix.
                    if (interfaceAddress.getAddress() instanceof Inet4Address
                            && !inetAddress.isLoopbackAddress() && !ni.getName().startsWith(ignoredPrefix)) {
                        hasAddr[IPv4_LOCATION] = true;
                    }

                    if (interfaceAddress.getAddress() instanceof Inet6Address) {
                        if (!inetAddress.isLoopbackAddress() && !ni.getName().startsWith(ignoredPrefix)) {
                            hasAddr[IPv6_LOCATION] = true;
                        } else {
                            // Remembered for the fallback below.
                            hasExcludedIPv6 = true;
                        }
                    }
                }
            }
        } catch (SocketException e) {
        }

        // 仅在回环或被忽略接口上有 IPv6 地址时，若存在可用 IPv4 也视为支持 IPv6。
        if (hasExcludedIPv6 && hasAddr[IPv4_LOCATION]) {
            // For example, a loopback ::1 together with a Wi-Fi IPv4 address yields {true, true}.
            hasAddr[IPv6_LOCATION] = true;
        }

        return hasAddr;
    }

    /**
     * Holder idiom: the instance is created on first call, and class initialization makes that
     * creation thread-safe.
     */
    public static NetworkStateMonitor getInstance() {
        return NetworkStateMonitor.InstanceHolder.sInstance;
    }

    /**
     * Reads a global setting under a decoded key with a default of 0; any nonzero value counts as
     * on.
     */
    public static boolean isAirplaneModeOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), StringDecoder.decode("q6Eq"), 0) != 0;
    }

    public static boolean isNetworkAvailable() {
        return sIsNetworkAvailable;
    }

    private static String getLookupKey() {
        return StringDecoder.decode("q6ED");
    }

    public static boolean isWifi() {
        return sIsWifi;
    }

    /**
     * Once registration has succeeded, later calls return immediately.
     */
    public static void registerNetworkMonitor(final Context context) {
        synchronized (sRegisterLock) {
            if (sNetworkStateRegistered) {
                return;
            }

            // 0 is PackageManager.PERMISSION_GRANTED. Without the permission, nothing is
            // registered and the flags keep their previous values.
            int permission = context.checkSelfPermission("android.permission.ACCESS_NETWORK_STATE");
            if (permission != 0) {
                return;
            }

            // The literal is Context.CONNECTIVITY_SERVICE.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
            if (manager == null) {
                return;
            }

            sConnectivityManager = manager;
            // Seeds the flags before the callback exists so that the kCzBK7 report at the end
            // reflects the current network. With no active network, or one lacking internet
            // capability, the flags stay as they were, which is false on first use.
            Network activeNetwork = manager.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities capabilities = manager.getNetworkCapabilities(activeNetwork);
                // 12: NET_CAPABILITY_INTERNET, 1: TRANSPORT_WIFI
                if (capabilities != null && capabilities.hasCapability(12)) {
                    sIsNetworkAvailable = true;
                    sIsWifi = capabilities.hasTransport(1);
                }
            }

            // The callbacks run on a system thread, which is why they touch state only through the
            // volatile flags.
            manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // Availability becomes true before capabilities are known; the Wi-Fi flag is
                    // left for onCapabilitiesChanged to set.
                    NetworkStateMonitor.setNetworkAvailable(true);
                    NativeBridge.kCzBK7(true);
                }

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                    // Keeps the previous value so that kCzBK7 fires only on a real transition,
                    // such as false to true, and not on every capability update.
                    boolean wasAvailable = NetworkStateMonitor.isNetworkAvailableFlag();
                    NetworkStateMonitor.setNetworkAvailable(capabilities.hasCapability(12));
                    NetworkStateMonitor.setWifi(capabilities.hasTransport(1));
                    if (wasAvailable != NetworkStateMonitor.isNetworkAvailableFlag()) {
                        NativeBridge.kCzBK7(NetworkStateMonitor.isNetworkAvailableFlag());
                    }
                }

                @Override
                public void onLost(Network network) {
                    // The lost network may already have a replacement. If that replacement has
                    // internet capability, availability stays true, only the Wi-Fi flag is
                    // refreshed, and no notification is sent.
                    Network active = NetworkStateMonitor.getConnectivityManager().getActiveNetwork();
                    if (active != null) {
                        NetworkCapabilities capabilities = NetworkStateMonitor.getConnectivityManager().getNetworkCapabilities(active);
                        if (capabilities != null && capabilities.hasCapability(12)) {
                            NetworkStateMonitor.setWifi(capabilities.hasTransport(1));
                            return;
                        }
                    }

                    // With no usable replacement, both flags clear and kCzBK7 receives false.
                    NetworkStateMonitor.setNetworkAvailable(false);
                    NetworkStateMonitor.setWifi(false);
                    NativeBridge.kCzBK7(false);
                }
            });
            // Marked only after the callback is in place; the following call reports the seeded
            // state even when it is false.
            sNetworkStateRegistered = true;
            NativeBridge.kCzBK7(sIsNetworkAvailable);
        }
    }

    /**
     * Instance entry point that delegates to the static registration, so it shares the same
     * once-only guard.
     */
    public void subscribeIntentFilter(Context context) {
        registerNetworkMonitor(context);
    }

    private static class InstanceHolder {
        private static final NetworkStateMonitor sInstance = new NetworkStateMonitor();
    }
}
