-- CPU opponents' legs, read by DatabaseCPUHelper, CpuXGameDao and CpuAufnahmeDao.
-- Build (in the project folder): rm -f src/main/assets/cpuOpponent.db && sqlite3 src/main/assets/cpuOpponent.db < src/main/assets/cpuOpponent.sql
-- The legs are generated below by deterministic arithmetic, profileId 0: 60 different legs for each start
-- score (501, 301, 170) and each dart count from 3 to 70 it can be finished in, except the fastest, of
-- which there are fewer (170 in 3 darts: 1, in 4: 20; 301 in 6: 34; 501 in 9: 20).
-- CpuGameHelper.fillLevel1..15 draw at most 85 legs from a band of three dart counts, 75 from two
-- (22-23) and 50 from one (24), so every band holds at least 1.2 times what is drawn from it, with
-- CpuXGameDao's round-4 filters too.
-- A leg of D darts has ceil(D/3) visits: the earlier ones throw 3 darts, the last one the rest and checks
-- out with a double-out finish those darts can throw. The score left before it is spread evenly over the
-- earlier visits, the first ones lower and the last ones higher by the same amounts. A leg is kept only if
-- every visit score is one three darts can throw and, for 501 legs of 27 darts or more, the score left at
-- round 4 is above the limit CpuXGameDao sets for the CPU levels drawing that dart count: 321 (level 5,
-- 27 darts), 340 (level 4, 28 to 30), 360 (level 3, 31 to 48), 380 (level 1, 49 to 70). As the finish is
-- at least 2, no earlier visit leaves less than 2.
PRAGMA user_version=1;
BEGIN TRANSACTION;
CREATE TABLE android_metadata(locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES('en_US');
CREATE TABLE xGame(id INTEGER PRIMARY KEY,startScore INTEGER,gesamtScore INTEGER,gesamtDarts INTEGER,profileId INTEGER, checkoutModus INTEGER, dartsOnDouble INTEGER, doubleIn INTEGER, created_at DATETIME);
CREATE TABLE aufnahme(id INTEGER PRIMARY KEY,round INTEGER, beginnScore INTEGER, score INTEGER, darts INTEGER, dartsOnDouble INTEGER, checkout INTEGER, entityId INTEGER, entityName TEXT, profileId INTEGER, created_at DATETIME);
CREATE TABLE dart(id INTEGER PRIMARY KEY,nummer INTEGER, startScore INTEGER, target TEXT, targetValue INTEGER, checkout INTEGER, entityId INTEGER, entityCid INTEGER, profileId INTEGER, created_at DATETIME);
CREATE TABLE challengeGame(id INTEGER PRIMARY KEY, xGameId INTEGER);
CREATE INDEX aufnahmeEntityIdIndex ON aufnahme(entityId);

CREATE TEMP TABLE num(i INTEGER PRIMARY KEY);
INSERT INTO num WITH RECURSIVE n(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM n WHERE i < 999) SELECT i FROM n;
-- One dart (0 is a miss), a double, a visit of three darts, a finish with r darts ending on a double.
CREATE TEMP TABLE dart1 AS SELECT i AS v FROM num WHERE i <= 20 UNION SELECT 2 * i FROM num WHERE i BETWEEN 1 AND 20
    UNION SELECT 3 * i FROM num WHERE i BETWEEN 1 AND 20 UNION VALUES (25), (50);
CREATE TEMP TABLE dbl AS SELECT 2 * i AS v FROM num WHERE i BETWEEN 1 AND 20 UNION VALUES (50);
CREATE TEMP TABLE visitScore AS SELECT DISTINCT a.v + b.v + c.v AS v FROM dart1 a, dart1 b, dart1 c;
CREATE TEMP TABLE finish AS SELECT r, c, row_number() OVER (PARTITION BY r ORDER BY (c * 37) % 101, c) AS nr,
    count(*) OVER (PARTITION BY r) AS cnt FROM (SELECT 1 AS r, v AS c FROM dbl
    UNION SELECT 2, a.v + d.v FROM dart1 a, dbl d WHERE a.v > 0
    UNION SELECT 3, a.v + b.v + d.v FROM dart1 a, dart1 b, dbl d WHERE a.v > 0 AND b.v > 0);
CREATE INDEX temp.finishIndex ON finish(r, nr);

-- Leg k for start score s in d darts: m visits of 3 darts, then the finish c with r darts, the
-- ((k - 1) % cnt + 1)-th one. The t = s - c before it is spread over the m visits, each within amp of its
-- even share; the variant q = (k - 1) / cnt (0 to amp) sets the differences, so no two legs are equal.
CREATE TEMP TABLE cand AS SELECT * FROM (SELECT *, (k - 1) / cnt AS q, CASE WHEN m < 2 THEN 0 ELSE max(0, min(t / m, 179 - t / m, 30)) END AS amp
    FROM (SELECT s, d, k, m, x.r, f.c, f.cnt, s - f.c AS t
        FROM (SELECT s.column1 AS s, d.i AS d, k.i AS k, (d.i - 1) / 3 AS m, d.i - 3 * ((d.i - 1) / 3) AS r
            FROM (VALUES (501), (301), (170)) s, num d, num k WHERE d.i BETWEEN 3 AND 70 AND k.i >= 1) x
        JOIN finish f ON f.r = x.r AND f.nr = 1 + (x.k - 1) % f.cnt))
    WHERE t BETWEEN 0 AND 180 * m AND (t > 0 OR m = 0) AND q <= amp;
CREATE TEMP TABLE candVisit AS SELECT s, d, k, i AS round, t / m + (i > m - t % m)
    + CASE WHEN 2 * i < m + 1 THEN -1 WHEN 2 * i > m + 1 THEN 1 ELSE 0 END * ((q + 13 * min(i, m + 1 - i)) % (amp + 1)) AS score
    FROM cand JOIN num ON i BETWEEN 1 AND m;
CREATE INDEX temp.candVisitIndex ON candVisit(s, d, k);
-- The first 60 legs (by k) of each start score and dart count that keep the rules.
CREATE TEMP TABLE leg AS SELECT s, d, k, m, r, c, row_number() OVER (ORDER BY s DESC, d, k) AS id FROM (
    SELECT *, row_number() OVER (PARTITION BY s, d ORDER BY k) AS nr FROM cand
    WHERE NOT EXISTS (SELECT 1 FROM candVisit v WHERE v.s = cand.s AND v.d = cand.d AND v.k = cand.k AND v.score NOT IN (SELECT v FROM visitScore))
    AND (s <> 501 OR d < 27 OR s - (SELECT sum(score) FROM candVisit v WHERE v.s = cand.s AND v.d = cand.d AND v.k = cand.k AND v.round <= 3)
        > CASE WHEN d >= 49 THEN 380 WHEN d >= 31 THEN 360 WHEN d >= 28 THEN 340 ELSE 321 END))
    WHERE nr <= 60;

INSERT INTO xGame SELECT id, s, s, d, 0, 1, 0, 0, '2020-01-01 12:00:00' FROM leg;
INSERT INTO aufnahme SELECT row_number() OVER (ORDER BY id, round), round, beginnScore, score, darts, 0, round > m, id, 'XGame', 0, '2020-01-01 12:00:00'
    FROM (SELECT leg.id, leg.m, v.round, v.score, 3 AS darts, leg.s - sum(v.score) OVER (PARTITION BY leg.id ORDER BY v.round) + v.score AS beginnScore
            FROM leg JOIN candVisit v ON v.s = leg.s AND v.d = leg.d AND v.k = leg.k
        UNION ALL SELECT id, m, m + 1, c, r, c FROM leg);
COMMIT;
