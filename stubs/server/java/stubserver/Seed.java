/*
 * Stand-in server: the shapes of its data, read from seed.json beside it.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class Seed {
    String appVersion;
    List<JsonObject> standards;
    List<JsonObject> boards;
    List<JsonObject> mediums;
    List<Subject> subjects;
    List<User> users;

    static class Subject {
        int id;
        String subjectName;
        int standardId;
        int boardId;
        int mediumId;
        String databaseVersion;
        List<Chapter> chapters = new ArrayList<>();
        List<Group> groups = new ArrayList<>();
        List<Topic> topics = new ArrayList<>();
        List<Question> questions = new ArrayList<>();

        Question question(String questionId) {
            for (Question question : questions) {
                if (question.id.equals(questionId)) return question;
            }
            return null;
        }
    }

    static class Chapter {
        int id;
        int localChapterId;
        String chapterName;
        boolean isActive;
        boolean isUnicode;
    }

    static class Group {
        int id;
        String name;
    }

    static class Topic {
        int id;
        String name;
        int chapter;
    }

    /**
     * Its images are images/q<id>.png, a<id>.png (answer) and h<id>.png (hint).
     */
    static class Question {
        String id;
        int chapter;
        int topic;
        int group;
        int marks;
    }

    static class User {
        int id;
        String userName;
        String emailId;
        String password;
        String contactNo;
        int userType;
        Set<Integer> subscribed = new LinkedHashSet<>();
        Set<Integer> requested = new LinkedHashSet<>();
        String requestedDeviceId;
    }
}
