/*
 * Stand-in server: builds each subject's SQLite database from subject-schema.sql and the seed, with
 * the question, answer and hint images as PNG blobs.
 */
package stubserver;

import org.sqlite.SQLiteDataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashSet;
import java.util.Set;

class SubjectDatabases {
    private final File dataDir;
    private final File workDir;

    SubjectDatabases(File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.workDir = Files.createTempDirectory("stub-subject-db").toFile();
        workDir.deleteOnExit();
    }

    byte[] image(String name) throws IOException {
        return Files.readAllBytes(new File(dataDir, "images/" + name + ".png").toPath());
    }

    /**
     * The subject's database at its current version, built on first use.
     */
    synchronized File database(Seed.Subject subject) throws IOException, SQLException {
        File file = new File(workDir, subject.id + "-" + subject.databaseVersion + ".db");
        if (file.exists()) return file;
        File partial = new File(workDir, file.getName() + ".part");
        Files.deleteIfExists(partial.toPath());
        SQLiteDataSource source = new SQLiteDataSource();
        source.setUrl("jdbc:sqlite:" + partial.getAbsolutePath());
        try (Connection connection = source.getConnection()) {
            connection.setAutoCommit(false);
            try (Statement statement = connection.createStatement()) {
                String schema = new String(Files.readAllBytes(new File(dataDir, "subject-schema.sql").toPath()), "UTF-8");
                for (String sql : schema.replaceAll("(?m)^--.*$", "").split(";")) {
                    if (!sql.trim().isEmpty()) statement.execute(sql);
                }
            }
            for (Seed.Chapter chapter : subject.chapters) {
                insert(connection, "INSERT INTO ChapterMaster VALUES (?, ?, ?)", chapter.localChapterId, chapter.chapterName, chapter.isUnicode ? 1 : 0);
            }
            for (Seed.Group group : subject.groups) {
                insert(connection, "INSERT INTO QuestionGroupMaster VALUES (?, ?, 1)", group.id, group.name);
            }
            Set<String> mappings = new LinkedHashSet<>();
            for (Seed.Topic topic : subject.topics) {
                insert(connection, "INSERT INTO TopicMaster VALUES (?, ?)", topic.id, topic.name);
                if (mappings.add(topic.chapter + "/" + topic.id)) {
                    insert(connection, "INSERT INTO ChapterTopicMapping VALUES (?, ?)", topic.chapter, topic.id);
                }
            }
            int rowId = 1;
            for (Seed.Question question : subject.questions) {
                insert(connection, "INSERT INTO QuestionMaster VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", rowId, question.id,
                        question.chapter, question.topic, question.group, question.marks,
                        image("q" + question.id), image("a" + question.id), image("h" + question.id));
                insert(connection, "INSERT INTO QuestionGroup VALUES (?, ?)", rowId, question.group);
                rowId++;
            }
            insert(connection, "INSERT INTO DatabaseVersion VALUES (?)", subject.databaseVersion);
            connection.commit();
        }
        if (!partial.renameTo(file)) throw new IOException("Cannot store " + file);
        file.deleteOnExit();
        return file;
    }

    private static void insert(Connection connection, String sql, Object... values) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) statement.setObject(i + 1, values[i]);
            statement.executeUpdate();
        }
    }
}
