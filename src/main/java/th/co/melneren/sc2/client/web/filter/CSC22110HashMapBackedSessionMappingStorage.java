package th.co.melneren.sc2.client.web.filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.jasig.cas.client.session.SessionMappingStorage;

/**
 * SC22110 customization
 * keeps ticket to session and session id to ticket in step, and hands out all sessions for the
 * clean-up of inactive ones
 *
 */
public class CSC22110HashMapBackedSessionMappingStorage implements SessionMappingStorage {

    /** key = ticket (mapping id), value = session */
    private final Map<String, HttpSession> managedSessions = new HashMap<String, HttpSession>();

    /** key = session id, value = ticket (mapping id) */
    private final Map<String, String> idToSessionKeyMapping = new HashMap<String, String>();

    public synchronized void addSessionById(final String mappingId, final HttpSession session) {
        // a ticket recorded again leaves no mapping behind for the session it held before
        this.idToSessionKeyMapping.values().remove(mappingId);
        this.idToSessionKeyMapping.put(session.getId(), mappingId);
        this.managedSessions.put(mappingId, session);
    }

    public synchronized void removeBySessionById(final String sessionId) {
        final String mappingId = this.idToSessionKeyMapping.remove(sessionId);
        if (mappingId != null) {
            this.managedSessions.remove(mappingId);
        }
    }

    public synchronized HttpSession removeSessionByMappingId(final String mappingId) {
        final HttpSession session = this.managedSessions.remove(mappingId);
        if (session != null) {
            this.idToSessionKeyMapping.values().remove(mappingId);
        }
        return session;
    }

    /**
     * Returns a copy, so that the caller may remove sessions while it walks the result.
     */
    public synchronized Collection<HttpSession> getAllSessions() {
        return new ArrayList<HttpSession>(this.managedSessions.values());
    }
}
