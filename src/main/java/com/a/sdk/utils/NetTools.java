package com.a.sdk.utils;

import com.a.sdk.bean.PublicBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Blocking network checks: the system ping when there is one, otherwise InetAddress.isReachable.
 * Timeouts are in seconds.
 */
public class NetTools {
    private static final Pattern FROM = Pattern.compile("[Ff]rom ([0-9a-fA-F.:]*[0-9a-fA-F])");

    /**
     * Pings host count times and hands every output line to the callback before returning.
     */
    public void pingTask(String host, int count, int timeout, PublicBean<String> callback) {
        List<String> out = exec("ping", "-n", "-c", String.valueOf(count), "-W", String.valueOf(timeout), host);
        if (out == null) {
            out = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                try {
                    long start = System.nanoTime();
                    InetAddress address = InetAddress.getByName(host);
                    boolean ok = address.isReachable(timeout * 1000);
                    out.add((ok ? "reply from " : "no reply from ") + host + " (" + address.getHostAddress() + ") time=" + (System.nanoTime() - start) / 1000000 + " ms");
                } catch (IOException e) {
                    out.add("ping " + host + ": " + e);
                }
            }
        }
        for (String line : out) {
            callback.onCallback(line);
        }
    }

    /**
     * Probes host with growing TTL, probes times per hop, until it answers or maxHops is passed.
     * Each hop line goes to the callback; the last call carries the whole trace and ends with
     * "Finish", also on failure. With resolve, hop addresses get their host names.
     */
    public void traceRouteTask(String host, int maxHops, int probes, boolean resolve, int timeout, PublicBean<String> callback) {
        StringBuilder trace = new StringBuilder();
        try {
            InetAddress target = InetAddress.getByName(host);
            String targetIp = target.getHostAddress();
            trace.append("traceroute to ").append(host).append(" (").append(targetIp).append("), ").append(maxHops).append(" hops max\n");
            boolean reached = false;
            for (int ttl = 1; ttl <= maxHops && !reached; ttl++) {
                StringBuilder line = new StringBuilder().append(ttl);
                String last = null;
                for (int i = 0; i < probes; i++) {
                    long start = System.nanoTime();
                    String hop = hop(target, ttl, timeout);
                    if (hop == null) {
                        line.append("  *");
                        continue;
                    }
                    if (!hop.equals(last)) {
                        String name = resolve ? InetAddress.getByName(hop).getCanonicalHostName() : hop;
                        line.append("  ").append(name.equals(hop) ? hop : name + " (" + hop + ")");
                        last = hop;
                    }
                    line.append("  ").append((System.nanoTime() - start) / 1000000).append(" ms");
                    reached |= hop.equals(targetIp);
                }
                trace.append(line).append('\n');
                callback.onCallback(line.toString());
            }
        } catch (IOException e) {
            trace.append("traceroute ").append(host).append(": ").append(e).append('\n');
        }
        callback.onCallback(trace.append("Finish").toString());
    }

    /**
     * Address that answers a probe limited to ttl hops (the router where it expired, or the
     * target), or null.
     */
    private String hop(InetAddress target, int ttl, int timeout) throws IOException {
        List<String> out = exec("ping", "-n", "-c", "1", "-W", String.valueOf(timeout), "-t", String.valueOf(ttl), target.getHostAddress());
        if (out == null) {
            return target.isReachable(null, ttl, timeout * 1000) ? target.getHostAddress() : null;
        }
        for (String line : out) {
            Matcher m = FROM.matcher(line);
            if (m.find()) return m.group(1);
        }
        return null;
    }

    /**
     * Output lines of the command, or null when it cannot be started.
     */
    private static List<String> exec(String... cmd) {
        Process process;
        try {
            process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        } catch (IOException e) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            process.waitFor();
        } catch (Exception e) {
            lines.add(String.valueOf(e));
        } finally {
            process.destroy();
        }
        return lines;
    }
}
