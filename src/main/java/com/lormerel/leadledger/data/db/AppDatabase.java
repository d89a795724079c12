/*
 * Database type that exposes four DAO accessors: leads, interactions, templates and the capture
 * log.
 */
package com.lormerel.leadledger.data.db;

import unnamed.CallDao;
import unnamed.EventRepository;
import unnamed.LeadConverters;
import unnamed.LeadDatabaseScope;
import unnamed.TemplateDao;

public abstract class AppDatabase extends LeadDatabaseScope {
    public abstract LeadConverters leadDao();

    public abstract EventRepository interactionDao();

    public abstract TemplateDao templateDao();

    public abstract CallDao captureLogDao();
}
