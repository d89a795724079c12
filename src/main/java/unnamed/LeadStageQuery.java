/*
 * Runs one of four fixed SELECT statements over the leads table on a given connection and turns
 * each row into a LeadSnapshot. The kind value chooses the filter and the sort order. In every
 * branch, column indexes are resolved by name once before stepping. Nullable columns are read only
 * after an isNull check, and stage, source and lastType text is converted through DbScope. Each
 * branch returns a fresh list and closes its statement in a finally block.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class LeadStageQuery implements ResultSink {
    // Selects which lead query runs: 0 ignored, 1 follow-ups due, 2 active, otherwise awaiting reply.
    public final byte kind;
    public final DbScope converter;

    /**
     * Arguments are taken as converter, then kind. The kind value is fixed for the life of the
     * object, so each instance always runs the same query.
     */
    public LeadStageQuery(DbScope converter, byte kind) {
        this.kind = kind;
        this.converter = converter;
    }

    /**
     * obj must be a SQLiteConnection, or the cast throws ClassCastException. The result is a List of
     * LeadSnapshot and is empty when no row matches. The statement is closed in finally, so it is
     * released even if mapping a row throws.
     */
    @Override public final Object apply(Object obj) {
      switch (kind) {
        // Lists leads whose stage is exactly IGNORED, newest updatedAt first. Example: rows
        // updated at 300, 100 and 200 come back in the order 300, 200, 100.
        case 0: {
          SQLiteConnection database = ((SQLiteConnection) obj);
          // The SQL is a constant with no bound parameters, so nothing from the caller reaches the
          // query text.
          SQLiteStatement statement = database.prepare(
"SELECT * FROM leads WHERE stage = 'IGNORED' ORDER BY updatedAt DESC");
          try {
          // Indexes are looked up by column name, so the result does not depend on the column
          // order that SELECT * produces. Doing the lookup once keeps the row loop to positional
          // reads only.
          int idColumn = CursorUtil.getColumnIndex(statement, "id");
          int phoneE164Column = CursorUtil.getColumnIndex(statement, "phoneE164");
          int waLabelColumn = CursorUtil.getColumnIndex(statement, "waLabel");
          int displayNameColumn = CursorUtil.getColumnIndex(statement, "displayName");
          int stageColumn = CursorUtil.getColumnIndex(statement, "stage");
          int sourceColumn = CursorUtil.getColumnIndex(statement, "source");
          int noteColumn = CursorUtil.getColumnIndex(statement, "note");
          int lastTypeColumn = CursorUtil.getColumnIndex(statement, "lastType");
          int lastTextColumn = CursorUtil.getColumnIndex(statement, "lastText");
          int createdAtColumn = CursorUtil.getColumnIndex(statement, "createdAt");
          int updatedAtColumn = CursorUtil.getColumnIndex(statement, "updatedAt");
          int lastInboundAtColumn = CursorUtil.getColumnIndex(statement, "lastInboundAt");
          int lastOutboundAtColumn = CursorUtil.getColumnIndex(statement, "lastOutboundAt");
          int followUpAtColumn = CursorUtil.getColumnIndex(statement, "followUpAt");
            // Rows are appended in the order the database returns them, so the list keeps the
            // ORDER BY order.
            List<LeadSnapshot> result = new ArrayList<LeadSnapshot>();
            // step returns false once no rows remain. When no lead matches, the loop never runs,
            // and an empty list is returned.
            while (statement.step()) {
              final long id;
              id = statement.getLong(idColumn);
              final String phoneE164;
              // The isNull check turns SQL NULL into Java null instead of calling getText on an
              // empty column.
              if (statement.isNull(phoneE164Column)) {
                phoneE164 = null;
              } else {
                phoneE164 = statement.getText(phoneE164Column);
              }
              final String waLabel;
              if (statement.isNull(waLabelColumn)) {
                waLabel = null;
              } else {
                waLabel = statement.getText(waLabelColumn);
              }
              final String displayName;
              if (statement.isNull(displayNameColumn)) {
                displayName = null;
              } else {
                displayName = statement.getText(displayNameColumn);
              }
              final FollowUpStatus stage;
              final String stageText;
              // Stage and source are read with no null check and passed straight to DbScope for
              // conversion into their enum types.
              stageText = statement.getText(stageColumn);
              stage = DbScope.toFollowUpStatus(stageText);
              final ChannelType source;
              final String sourceText;
              sourceText = statement.getText(sourceColumn);
              source = DbScope.toChannelType(sourceText);
              final String note;
              note = statement.getText(noteColumn);
              final CallRecordSource lastType;
              // lastType is converted only when a value is present. A NULL column stays null and
              // is never passed to toLead.
              if (statement.isNull(lastTypeColumn)) {
                lastType = null;
              } else {
                final String lastTypeText;
                lastTypeText = statement.getText(lastTypeColumn);
                lastType = DbScope.toLead(lastTypeText);
              }
              final String lastText;
              if (statement.isNull(lastTextColumn)) {
                lastText = null;
              } else {
                lastText = statement.getText(lastTextColumn);
              }
              final long createdAt;
              createdAt = statement.getLong(createdAtColumn);
              final long updatedAt;
              updatedAt = statement.getLong(updatedAtColumn);
              final Long lastInboundAt;
              // The three timestamps are boxed Long values, so an absent time stays null rather
              // than being read as a number.
              if (statement.isNull(lastInboundAtColumn)) {
                lastInboundAt = null;
              } else {
                lastInboundAt = statement.getLong(lastInboundAtColumn);
              }
              final Long lastOutboundAt;
              if (statement.isNull(lastOutboundAtColumn)) {
                lastOutboundAt = null;
              } else {
                lastOutboundAt = statement.getLong(lastOutboundAtColumn);
              }
              final Long followUpAt;
              if (statement.isNull(followUpAtColumn)) {
                followUpAt = null;
              } else {
                followUpAt = statement.getLong(followUpAtColumn);
              }
              // The fourteen values must be passed in the order LeadSnapshot's constructor
              // declares them. Swapping two long or Long arguments would still compile.
              result.add(new LeadSnapshot(id, phoneE164, waLabel, displayName, stage, source, note, lastType, lastText, createdAt, updatedAt, lastInboundAt, lastOutboundAt, followUpAt));
            }

            return result;
          } finally {
          // Runs on both normal return and exception, so the prepared statement is released in
          // either case.
          statement.close();
          }
        }
        // Lists follow-ups due: leads in an open stage (NEW, CONTACTED or QUOTED) with a follow-up
        // time set, earliest first. Example: follow-up times 100, NULL and 50 yield the rows 50
        // and 100. The NULL row is excluded.
        case 1: {
          SQLiteConnection database = ((SQLiteConnection) obj);
          // The leading newline and indentation inside this string are whitespace, which SQLite
          // ignores when parsing.
          String sql = "\n"
                  + "        SELECT * FROM leads\n"
                  + "        WHERE stage IN ('NEW', 'CONTACTED', 'QUOTED') AND followUpAt IS NOT NULL\n"
                  + "        ORDER BY followUpAt ASC\n"
                  + "        ";
          SQLiteStatement statement = database.prepare(sql);
          try {
          int idColumn = CursorUtil.getColumnIndex(statement, "id");
          int phoneE164Column = CursorUtil.getColumnIndex(statement, "phoneE164");
          int waLabelColumn = CursorUtil.getColumnIndex(statement, "waLabel");
          int displayNameColumn = CursorUtil.getColumnIndex(statement, "displayName");
          int stageColumn = CursorUtil.getColumnIndex(statement, "stage");
          int sourceColumn = CursorUtil.getColumnIndex(statement, "source");
          int noteColumn = CursorUtil.getColumnIndex(statement, "note");
          int lastTypeColumn = CursorUtil.getColumnIndex(statement, "lastType");
          int lastTextColumn = CursorUtil.getColumnIndex(statement, "lastText");
          int createdAtColumn = CursorUtil.getColumnIndex(statement, "createdAt");
          int updatedAtColumn = CursorUtil.getColumnIndex(statement, "updatedAt");
          int lastInboundAtColumn = CursorUtil.getColumnIndex(statement, "lastInboundAt");
          int lastOutboundAtColumn = CursorUtil.getColumnIndex(statement, "lastOutboundAt");
          int followUpAtColumn = CursorUtil.getColumnIndex(statement, "followUpAt");
            List<LeadSnapshot> result = new ArrayList<LeadSnapshot>();
            // This loop reads rows exactly as the other branches do. Only the query and its order
            // differ.
            while (statement.step()) {
              final long id;
              id = statement.getLong(idColumn);
              final String phoneE164;
              if (statement.isNull(phoneE164Column)) {
                phoneE164 = null;
              } else {
                phoneE164 = statement.getText(phoneE164Column);
              }
              final String waLabel;
              if (statement.isNull(waLabelColumn)) {
                waLabel = null;
              } else {
                waLabel = statement.getText(waLabelColumn);
              }
              final String displayName;
              if (statement.isNull(displayNameColumn)) {
                displayName = null;
              } else {
                displayName = statement.getText(displayNameColumn);
              }
              final FollowUpStatus stage;
              final String stageText;
              stageText = statement.getText(stageColumn);
              stage = DbScope.toFollowUpStatus(stageText);
              final ChannelType source;
              final String sourceText;
              sourceText = statement.getText(sourceColumn);
              source = DbScope.toChannelType(sourceText);
              final String note;
              note = statement.getText(noteColumn);
              final CallRecordSource lastType;
              if (statement.isNull(lastTypeColumn)) {
                lastType = null;
              } else {
                final String lastTypeText;
                lastTypeText = statement.getText(lastTypeColumn);
                lastType = DbScope.toLead(lastTypeText);
              }
              final String lastText;
              if (statement.isNull(lastTextColumn)) {
                lastText = null;
              } else {
                lastText = statement.getText(lastTextColumn);
              }
              final long createdAt;
              createdAt = statement.getLong(createdAtColumn);
              final long updatedAt;
              updatedAt = statement.getLong(updatedAtColumn);
              final Long lastInboundAt;
              if (statement.isNull(lastInboundAtColumn)) {
                lastInboundAt = null;
              } else {
                lastInboundAt = statement.getLong(lastInboundAtColumn);
              }
              final Long lastOutboundAt;
              if (statement.isNull(lastOutboundAtColumn)) {
                lastOutboundAt = null;
              } else {
                lastOutboundAt = statement.getLong(lastOutboundAtColumn);
              }
              final Long followUpAt;
              // The WHERE clause excludes NULL follow-up times, so in this branch followUpAt is
              // always a non-null Long.
              if (statement.isNull(followUpAtColumn)) {
                followUpAt = null;
              } else {
                followUpAt = statement.getLong(followUpAtColumn);
              }
              result.add(new LeadSnapshot(id, phoneE164, waLabel, displayName, stage, source, note, lastType, lastText, createdAt, updatedAt, lastInboundAt, lastOutboundAt, followUpAt));
            }

            // The list comes back ordered by followUpAt ascending, so index 0 holds the earliest
            // follow-up.
            return result;
          } finally {
          statement.close();
          }
        }
        // Lists every lead whose stage is not IGNORED, most recently updated first. A row with a
        // NULL stage matches neither this query nor kind 0, because comparing NULL with != yields
        // NULL, not true.
        case 2: {
          SQLiteConnection database = ((SQLiteConnection) obj);
          // Besides the open stages, this includes any other stage text, since only IGNORED is
          // excluded.
          SQLiteStatement statement = database.prepare(
"SELECT * FROM leads WHERE stage != 'IGNORED' ORDER BY updatedAt DESC");
          try {
          int idColumn = CursorUtil.getColumnIndex(statement, "id");
          int phoneE164Column = CursorUtil.getColumnIndex(statement, "phoneE164");
          int waLabelColumn = CursorUtil.getColumnIndex(statement, "waLabel");
          int displayNameColumn = CursorUtil.getColumnIndex(statement, "displayName");
          int stageColumn = CursorUtil.getColumnIndex(statement, "stage");
          int sourceColumn = CursorUtil.getColumnIndex(statement, "source");
          int noteColumn = CursorUtil.getColumnIndex(statement, "note");
          int lastTypeColumn = CursorUtil.getColumnIndex(statement, "lastType");
          int lastTextColumn = CursorUtil.getColumnIndex(statement, "lastText");
          int createdAtColumn = CursorUtil.getColumnIndex(statement, "createdAt");
          int updatedAtColumn = CursorUtil.getColumnIndex(statement, "updatedAt");
          int lastInboundAtColumn = CursorUtil.getColumnIndex(statement, "lastInboundAt");
          int lastOutboundAtColumn = CursorUtil.getColumnIndex(statement, "lastOutboundAt");
          int followUpAtColumn = CursorUtil.getColumnIndex(statement, "followUpAt");
            List<LeadSnapshot> result = new ArrayList<LeadSnapshot>();
            while (statement.step()) {
              final long id;
              id = statement.getLong(idColumn);
              final String phoneE164;
              if (statement.isNull(phoneE164Column)) {
                phoneE164 = null;
              } else {
                phoneE164 = statement.getText(phoneE164Column);
              }
              final String waLabel;
              if (statement.isNull(waLabelColumn)) {
                waLabel = null;
              } else {
                waLabel = statement.getText(waLabelColumn);
              }
              final String displayName;
              if (statement.isNull(displayNameColumn)) {
                displayName = null;
              } else {
                displayName = statement.getText(displayNameColumn);
              }
              final FollowUpStatus stage;
              final String stageText;
              stageText = statement.getText(stageColumn);
              // Stage text here is never IGNORED, but it is still converted through the same
              // DbScope method as in the other branches.
              stage = DbScope.toFollowUpStatus(stageText);
              final ChannelType source;
              final String sourceText;
              sourceText = statement.getText(sourceColumn);
              source = DbScope.toChannelType(sourceText);
              final String note;
              note = statement.getText(noteColumn);
              final CallRecordSource lastType;
              if (statement.isNull(lastTypeColumn)) {
                lastType = null;
              } else {
                final String lastTypeText;
                lastTypeText = statement.getText(lastTypeColumn);
                lastType = DbScope.toLead(lastTypeText);
              }
              final String lastText;
              if (statement.isNull(lastTextColumn)) {
                lastText = null;
              } else {
                lastText = statement.getText(lastTextColumn);
              }
              final long createdAt;
              createdAt = statement.getLong(createdAtColumn);
              final long updatedAt;
              updatedAt = statement.getLong(updatedAtColumn);
              final Long lastInboundAt;
              if (statement.isNull(lastInboundAtColumn)) {
                lastInboundAt = null;
              } else {
                lastInboundAt = statement.getLong(lastInboundAtColumn);
              }
              final Long lastOutboundAt;
              if (statement.isNull(lastOutboundAtColumn)) {
                lastOutboundAt = null;
              } else {
                lastOutboundAt = statement.getLong(lastOutboundAtColumn);
              }
              final Long followUpAt;
              if (statement.isNull(followUpAtColumn)) {
                followUpAt = null;
              } else {
                followUpAt = statement.getLong(followUpAtColumn);
              }
              result.add(new LeadSnapshot(id, phoneE164, waLabel, displayName, stage, source, note, lastType, lastText, createdAt, updatedAt, lastInboundAt, lastOutboundAt, followUpAt));
            }

            // The result is ordered by updatedAt descending, matching kind 0 but for the opposite
            // set of stages.
            return result;
          } finally {
          statement.close();
          }
        }
        // Used for any kind other than 0, 1 or 2, such as 3 or -1. It lists open leads that have
        // an inbound time with no later outbound time. Examples: inbound 200 with outbound 150 is
        // included; inbound 200 with outbound NULL is included; inbound 200 with outbound 250 is
        // excluded; inbound 200 with outbound 200 is excluded, because 200 < 200 is false.
        default: {
          SQLiteConnection database = ((SQLiteConnection) obj);
          // The most recent inbound time comes first. Rows with a NULL inbound time never appear,
          // so sorting never compares a NULL.
          String sql = "\n"
                  + "        SELECT * FROM leads\n"
                  + "        WHERE stage IN ('NEW', 'CONTACTED', 'QUOTED')\n"
                  + "          AND lastInboundAt IS NOT NULL\n"
                  + "          AND (lastOutboundAt IS NULL OR lastOutboundAt < lastInboundAt)\n"
                  + "        ORDER BY lastInboundAt DESC\n"
                  + "        ";
          SQLiteStatement statement = database.prepare(sql);
          try {
          int idColumn = CursorUtil.getColumnIndex(statement, "id");
          int phoneE164Column = CursorUtil.getColumnIndex(statement, "phoneE164");
          int waLabelColumn = CursorUtil.getColumnIndex(statement, "waLabel");
          int displayNameColumn = CursorUtil.getColumnIndex(statement, "displayName");
          int stageColumn = CursorUtil.getColumnIndex(statement, "stage");
          int sourceColumn = CursorUtil.getColumnIndex(statement, "source");
          int noteColumn = CursorUtil.getColumnIndex(statement, "note");
          int lastTypeColumn = CursorUtil.getColumnIndex(statement, "lastType");
          int lastTextColumn = CursorUtil.getColumnIndex(statement, "lastText");
          int createdAtColumn = CursorUtil.getColumnIndex(statement, "createdAt");
          int updatedAtColumn = CursorUtil.getColumnIndex(statement, "updatedAt");
          int lastInboundAtColumn = CursorUtil.getColumnIndex(statement, "lastInboundAt");
          int lastOutboundAtColumn = CursorUtil.getColumnIndex(statement, "lastOutboundAt");
          int followUpAtColumn = CursorUtil.getColumnIndex(statement, "followUpAt");
            List<LeadSnapshot> result = new ArrayList<LeadSnapshot>();
            while (statement.step()) {
              final long id;
              id = statement.getLong(idColumn);
              final String phoneE164;
              if (statement.isNull(phoneE164Column)) {
                phoneE164 = null;
              } else {
                phoneE164 = statement.getText(phoneE164Column);
              }
              final String waLabel;
              if (statement.isNull(waLabelColumn)) {
                waLabel = null;
              } else {
                waLabel = statement.getText(waLabelColumn);
              }
              final String displayName;
              if (statement.isNull(displayNameColumn)) {
                displayName = null;
              } else {
                displayName = statement.getText(displayNameColumn);
              }
              final FollowUpStatus stage;
              final String stageText;
              stageText = statement.getText(stageColumn);
              stage = DbScope.toFollowUpStatus(stageText);
              final ChannelType source;
              final String sourceText;
              sourceText = statement.getText(sourceColumn);
              source = DbScope.toChannelType(sourceText);
              final String note;
              note = statement.getText(noteColumn);
              final CallRecordSource lastType;
              if (statement.isNull(lastTypeColumn)) {
                lastType = null;
              } else {
                final String lastTypeText;
                lastTypeText = statement.getText(lastTypeColumn);
                lastType = DbScope.toLead(lastTypeText);
              }
              final String lastText;
              if (statement.isNull(lastTextColumn)) {
                lastText = null;
              } else {
                lastText = statement.getText(lastTextColumn);
              }
              final long createdAt;
              createdAt = statement.getLong(createdAtColumn);
              final long updatedAt;
              updatedAt = statement.getLong(updatedAtColumn);
              final Long lastInboundAt;
              if (statement.isNull(lastInboundAtColumn)) {
                lastInboundAt = null;
              } else {
                // The WHERE clause requires an inbound time, so in this branch lastInboundAt is
                // never null.
                lastInboundAt = statement.getLong(lastInboundAtColumn);
              }
              final Long lastOutboundAt;
              if (statement.isNull(lastOutboundAtColumn)) {
                lastOutboundAt = null;
              } else {
                // In this branch, lastOutboundAt is either null or strictly less than
                // lastInboundAt.
                lastOutboundAt = statement.getLong(lastOutboundAtColumn);
              }
              final Long followUpAt;
              if (statement.isNull(followUpAtColumn)) {
                followUpAt = null;
              } else {
                followUpAt = statement.getLong(followUpAtColumn);
              }
              // The snapshot is built from the same fourteen fields as in the other branches, so
              // callers cannot tell from a LeadSnapshot which query produced it.
              result.add(new LeadSnapshot(id, phoneE164, waLabel, displayName, stage, source, note, lastType, lastText, createdAt, updatedAt, lastInboundAt, lastOutboundAt, followUpAt));
            }

            return result;
          } finally {
          statement.close();
          }
        }
      }
    }
}
