-- Stand-in server: the tables of a subject database, as SubjectDBHelper reads them.
CREATE TABLE ChapterMaster (ChapterID INTEGER PRIMARY KEY, ChapterName TEXT, isUnicode INTEGER);
CREATE TABLE QuestionGroupMaster (QuestionGroupID INTEGER PRIMARY KEY, QuestionGroupName TEXT, isUnicode INTEGER);
CREATE TABLE TopicMaster (TopicID INTEGER PRIMARY KEY, TopicName TEXT);
CREATE TABLE ChapterTopicMapping (ChapterID INTEGER, TopicID INTEGER);
CREATE TABLE QuestionMaster (ID INTEGER PRIMARY KEY, MySqlID TEXT, ChapterID INTEGER, TopicID INTEGER,
    QuestionGroupID INTEGER, Marks INTEGER, QuestionImage BLOB, QuestionAnsImage BLOB, QuestionHintImage BLOB);
CREATE TABLE QuestionGroup (QuestionMasterID INTEGER, GroupMasterID INTEGER);
CREATE TABLE DatabaseVersion (CurrentVersion TEXT);
