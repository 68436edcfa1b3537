/* Part of the back-end replacement (see BackendServer): the paths of its area. */
package com.galrono.firstp2p.server;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

class CoreRoutes {

    static void register(BackendServer server) {
        // The update stand-in (UmengUpdateAgent) asks for the newest version; it compares the code itself.
        server.route("update/check", request -> {
            State.Release release = BackendServer.state().release;
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("version_code", release.versionCode);
            data.put("version", release.version);
            data.put("update_log", release.updateLog);
            data.put("path", BackendServer.baseUrl() + "update/apk");
            return data;
        });
        server.raw("update/apk", request -> new BackendServer.Reply(200, "application/vnd.android.package-archive",
                BackendServer.state().release.apk));
        // FeedbackActivity: the text, from a logged-in user or not.
        server.route("user/feedback", request -> {
            State.Feedback feedback = new State.Feedback();
            feedback.user = request.param("token") == null ? null : request.user();
            feedback.content = request.required("content");
            State state = BackendServer.state();
            synchronized (state) {
                state.feedback.add(feedback);
                return Collections.singletonMap("id", state.feedback.size());
            }
        });
    }
}
