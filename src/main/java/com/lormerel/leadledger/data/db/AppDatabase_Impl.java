/*
 * Concrete database class that creates each of the four DAOs lazily: the first call to an accessor
 * builds its DAO through a DaoFactory with a distinct tag, and later calls return that same
 * LazyDao value. It tracks four tables, supplies no migrations and no migration specs, and maps
 * each DAO class to DaoMarker.INSTANCE in getDaoConverters.
 */
package com.lormerel.leadledger.data.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.CallDao;
import unnamed.DaoFactory;
import unnamed.DaoMarker;
import unnamed.EventRepository;
import unnamed.KClassFactory;
import unnamed.LazyDao;
import unnamed.LeadConverters;
import unnamed.OpenDelegate;
import unnamed.OpenDelegateImpl;
import unnamed.TableTracker;
import unnamed.TemplateDao;

public final class AppDatabase_Impl extends AppDatabase {
    public final LazyDao templateDaoLazy;
    public final LazyDao interactionDaoLazy;
    public final LazyDao captureLogDaoLazy;
    public final LazyDao leadDaoLazy;

    /**
     * Each factory gets this database and a distinct tag from 0 to 3. The accessor casts below are
     * only correct if each tag builds the matching DAO type.
     */
    public AppDatabase_Impl() {
        DaoFactory templateFactory = new DaoFactory(this, (byte) 0);
        this.templateDaoLazy = new LazyDao(templateFactory);
        DaoFactory interactionFactory = new DaoFactory(this, (byte) 1);
        this.interactionDaoLazy = new LazyDao(interactionFactory);
        DaoFactory captureLogFactory = new DaoFactory(this, (byte) 2);
        this.captureLogDaoLazy = new LazyDao(captureLogFactory);
        DaoFactory leadFactory = new DaoFactory(this, (byte) 3);
        this.leadDaoLazy = new LazyDao(leadFactory);
    }

    @Override
    public final List createMigrations(LinkedHashMap linkedHashMap) {
        // An empty list, so no migrations are supplied from here.
        return new ArrayList<>();
    }

    @Override
    public final TableTracker createTableTracker() {
        // Both the shadow-table and child-table maps are left empty, and only the four named
        // tables are registered for change tracking.
        LinkedHashMap shadowTablesMap = new LinkedHashMap<>();
        LinkedHashMap childTablesMap = new LinkedHashMap<>();
        return new TableTracker(this, shadowTablesMap, childTablesMap, "leads", "interactions", "templates", "capture_log");
    }

    @Override
    public final OpenDelegate createOpenDelegate() {
        return new OpenDelegateImpl(this);
    }

    @Override
    public final Set getMigrationSpecClasses() {
        return new LinkedHashSet<>();
    }

    @Override
    public final LinkedHashMap getDaoConverters() {
        LinkedHashMap daosMap = new LinkedHashMap<>();
        daosMap.put(KClassFactory.classOf(TemplateDao.class), DaoMarker.INSTANCE);
        daosMap.put(KClassFactory.classOf(EventRepository.class), DaoMarker.INSTANCE);
        daosMap.put(KClassFactory.classOf(CallDao.class), DaoMarker.INSTANCE);
        daosMap.put(KClassFactory.classOf(LeadConverters.class), DaoMarker.INSTANCE);
        return daosMap;
    }

    /**
     * Casts the lazily created value; the DAO is built on the first call only.
     */
    @Override
    public final CallDao captureLogDao() {
        return (CallDao) this.captureLogDaoLazy.getValue();
    }

    @Override
    public final EventRepository interactionDao() {
        return (EventRepository) this.interactionDaoLazy.getValue();
    }

    @Override
    public final LeadConverters leadDao() {
        return (LeadConverters) this.leadDaoLazy.getValue();
    }

    @Override
    public final TemplateDao templateDao() {
        return (TemplateDao) this.templateDaoLazy.getValue();
    }
}
