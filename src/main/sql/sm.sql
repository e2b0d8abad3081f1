-- Schema 2.2 of the bundled database asset sm.db (built by Maven)

CREATE TABLE settings (
    _id          INTEGER PRIMARY KEY AUTOINCREMENT,
    settingname  TEXT NOT NULL UNIQUE,
    settingvalue TEXT
);

CREATE TABLE courses (
    _id          INTEGER PRIMARY KEY AUTOINCREMENT,
    coursename   TEXT,
    street       TEXT,
    city         TEXT,
    state        TEXT,
    zipcode      TEXT,
    phone        TEXT,
    website      TEXT,
    email        TEXT,
    numholes     INTEGER DEFAULT 18,
    distanceunit TEXT    DEFAULT 'Y',
    active       INTEGER DEFAULT 1,
    defaultteeid INTEGER DEFAULT -99999
);

CREATE TABLE tees (
    _id      INTEGER PRIMARY KEY AUTOINCREMENT,
    courseid INTEGER,
    teecolor TEXT,
    rating   REAL,
    slope    INTEGER
);

CREATE TABLE teedisplaycolors (
    teecolor         TEXT PRIMARY KEY,
    colortextnormal  INTEGER,
    colortextinverse INTEGER,
    colorbgnormal    INTEGER,
    colorbginverse   INTEGER
);

CREATE TABLE holes (
    _id      INTEGER PRIMARY KEY AUTOINCREMENT,
    teeid    INTEGER REFERENCES tees ( _id ) ON DELETE CASCADE ON UPDATE CASCADE,
    holenum  INTEGER,
    par      INTEGER,
    yards    INTEGER,
    handicap INTEGER
);

CREATE TABLE golfers (
    _id       INTEGER PRIMARY KEY AUTOINCREMENT,
    lastname  TEXT,
    firstname TEXT,
    phone     TEXT,
    active    INTEGER DEFAULT 1
);

CREATE TABLE rounds (
    _id            INTEGER PRIMARY KEY AUTOINCREMENT,
    courseid       INTEGER,
    rounddate      TEXT,
    numholesplayed INTEGER DEFAULT 18,
    startinghole   INTEGER DEFAULT 1,
    starttime      TEXT,
    endtime        TEXT,
    cartnum        TEXT,
    cartwindshield INTEGER DEFAULT 0,
    cartquality    INTEGER DEFAULT 5,
    cartcomments   TEXT,
    roundstatus    INTEGER DEFAULT 0,
    driver         INTEGER
);

CREATE TABLE roundgolfers (
    _id      INTEGER PRIMARY KEY AUTOINCREMENT,
    roundid  INTEGER REFERENCES rounds ( _id ) ON DELETE CASCADE ON UPDATE CASCADE,
    golferid INTEGER,
    playbbb  INTEGER DEFAULT 0,
    teeid    INTEGER,
    driver   INTEGER DEFAULT 0
);

CREATE TABLE scores (
    _id               INTEGER PRIMARY KEY AUTOINCREMENT,
    roundid           INTEGER REFERENCES rounds ( _id ) ON DELETE CASCADE ON UPDATE CASCADE,
    holenum           INTEGER,
    golferid          INTEGER,
    score             INTEGER DEFAULT 0,
    holestatus        INTEGER DEFAULT 0,
    honorsPosition    INTEGER,
    honorsSetManually INTEGER
);

CREATE TABLE matchsettings (
    _id                  INTEGER PRIMARY KEY AUTOINCREMENT,
    roundid              INTEGER REFERENCES rounds ( _id ) ON DELETE CASCADE ON UPDATE CASCADE,
    strokesgiven         INTEGER DEFAULT 0,
    holeselectiontype    INTEGER DEFAULT 1,
    carryovers           INTEGER DEFAULT 1,
    betamount            REAL    DEFAULT 0.25,
    autoadjust           INTEGER DEFAULT 1,
    autoadjustnumstrokes INTEGER DEFAULT 1,
    nextnumstrokes       INTEGER DEFAULT 0
);

CREATE TABLE matchgolfers (
    _id              INTEGER PRIMARY KEY AUTOINCREMENT,
    matchid          INTEGER REFERENCES matchsettings ( _id ) ON DELETE CASCADE ON UPDATE CASCADE,
    golferid         INTEGER,
    matchgolfertype  INTEGER DEFAULT 0,
    numholeswon      INTEGER DEFAULT 0,
    amountwon        REAL    DEFAULT 0,
    numcarryoverswon INTEGER DEFAULT 0
);

CREATE TABLE matchholes (
    _id           INTEGER PRIMARY KEY AUTOINCREMENT,
    matchid       INTEGER REFERENCES matchsettings ( _id ) ON DELETE CASCADE ON UPDATE CASCADE,
    courseholenum INTEGER,
    numstrokes    INTEGER DEFAULT 0
);

CREATE TABLE matchresults (
    _id             INTEGER PRIMARY KEY AUTOINCREMENT,
    matchid         INTEGER REFERENCES matchsettings ( _id ) ON DELETE CASCADE ON UPDATE CASCADE,
    courseholenum   INTEGER,
    winninggolferid INTEGER DEFAULT -99999
);

CREATE TABLE bbbevents (
    _id               INTEGER PRIMARY KEY AUTOINCREMENT,
    eventname         TEXT    NOT NULL,
    eventnameshort    TEXT    NOT NULL,
    eventnametwoline  TEXT    NOT NULL,
    isgreenie         INTEGER NOT NULL DEFAULT 0,
    defaultvalue      REAL    NOT NULL DEFAULT 0.10,
    defaultcarryovers INTEGER NOT NULL DEFAULT 1,
    displayorder      INTEGER NOT NULL DEFAULT 0,
    indicatorposition INTEGER NOT NULL DEFAULT 0,
    bbbeventtype      INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE bbbsettings (_id             INTEGER PRIMARY KEY AUTOINCREMENT,roundid         INTEGER REFERENCES rounds ( _id ) ON DELETE CASCADE ON UPDATE CASCADE,bbbeventid INTEGER,eventvalue REAL    DEFAULT '0.10',carryovers INTEGER DEFAULT '0');

CREATE TABLE bbbresults (
    _id             INTEGER PRIMARY KEY AUTOINCREMENT,
    roundid         INTEGER REFERENCES rounds ( _id ) ON DELETE CASCADE ON UPDATE CASCADE,
    bbbsettingsid   INTEGER,
    courseholenum   INTEGER,
    winninggolferid INTEGER DEFAULT -99999
);

CREATE TABLE todo (
    _id          INTEGER PRIMARY KEY AUTOINCREMENT,
    priority     INTEGER DEFAULT 0,
    type         INTEGER DEFAULT 0,
    "desc"       TEXT,
    dateentered  TEXT,
    dateupdated  TEXT,
    status       INTEGER DEFAULT 0,
    displayorder INTEGER DEFAULT 0
);

INSERT INTO settings (_id, settingname, settingvalue) VALUES (1, 'dbschema', '2.2');

INSERT INTO bbbevents (_id, eventname, eventnameshort, eventnametwoline, isgreenie, defaultvalue, defaultcarryovers, displayorder, indicatorposition, bbbeventtype) VALUES
 (1, 'First On', 'FO', 'First|On', 0, 0.10, 0, 1, 1, 1),
 (2, 'Closest', 'CL', 'Closest', 0, 0.10, 0, 2, 2, 2),
 (3, 'First In', 'FI', 'First|In', 0, 0.10, 0, 3, 3, 3),
 (4, 'Low Score', 'LS', 'Low|Score', 0, 0.10, 0, 4, 7, 4),
 (5, 'Greenie', 'GR', 'Greenie', 1, 0.10, 1, 5, 9, 5);

PRAGMA user_version = 1;
