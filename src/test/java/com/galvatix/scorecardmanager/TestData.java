package com.galvatix.scorecardmanager;

import android.content.Context;

import java.util.HashMap;

/**
 * Test data made through the app's own model classes, as its screens make it. Start MainActivity
 * first (RDProgramSettings needs an Activity), then pass MyDB.getInstance(main, "sm.db").
 */
final class TestData {

	/** Pars of holes 1..18 of every tee made here (36 out, 36 in). */
	static final int[] PARS = {4, 4, 3, 5, 4, 4, 3, 5, 4, 4, 4, 3, 5, 4, 4, 3, 5, 4};

	private TestData() {
	}

	static MyDB db(Context pContext) {
		return MyDB.getInstance(pContext, "sm.db");
	}

	/** As GolferDetailActivity saves it; returns the new golfer id. */
	static int golfer(Context pContext, String pFirstName, String pLastName) {
		RDGolfer golfer = new RDGolfer();
		golfer.setFirstName(pFirstName);
		golfer.setLastName(pLastName);
		golfer.setPhone("");
		golfer.setActive(true);
		golfer.save(pContext, "sm.db");
		return golfer.getGolferId();
	}

	/**
	 * An 18-hole course with one tee "Blue" (71.5/128, par PARS, 400 yards, handicap = hole
	 * number), made its default tee as ActivitySetupTees does.
	 */
	static RDCourse course(MyDB pDB, String pName) {
		RDCourse course = new RDCourse();
		course.setCourseName(pName);
		course.save(pDB);

		RDTee tee = new RDTee();
		tee.setCourseId(course.getCourseId());
		tee.setTeeColor("Blue");
		tee.setRating(71.5);
		tee.setSlope(128);
		RDHoleInfo holeInfo = new RDHoleInfo();
		for (int holeNum = 1; holeNum <= 18; holeNum++) {
			RDHole hole = holeInfo.getHole(holeNum);
			hole.setPar(PARS[holeNum - 1]);
			hole.setYards(400);
			hole.setHandicap(holeNum);
		}
		tee.setHoleInfo(holeInfo);
		tee.saveTee(pDB);

		course.setDefaultTeeId(tee.getTeeId());
		course.save(pDB);
		return course;
	}

	/**
	 * A new round as ActivityRoundSetup saves it: date pDate ("yyyy-MM-dd"), the course's default
	 * tee for every golfer, holes 1..18, everyone in BBB at the default amounts, the first golfer
	 * driver and, with two golfers or more, one match (first gives the second 2 strokes by
	 * handicap, bet 0.25, carry-overs, auto-adjust) as ActivitySetupMatch builds it.
	 */
	static RDRound newRound(MyDB pDB, String pDate, RDCourse pCourse, int... pGolferIds) {
		RDRound round = new RDRound();
		round.setRoundDate(pDate);
		round.setCourseId(pCourse.getCourseId());
		round.setStartingHole(1);
		round.setNumHolesPlayed(18);
		for (int golferId : pGolferIds) {
			RDRoundGolfer rg = new RDRoundGolfer();
			rg.setGolferId(golferId);
			rg.setTeeId(pCourse.getDefaultTeeId());
			rg.setPlayBBB(true);
			rg.setDriver(golferId == pGolferIds[0]);
			round.getRoundGolfers().add(rg);
		}
		round.setDriver(pGolferIds[0]);
		round.setBBBSettingsDict(RDBBBSettings.buildNewBBBSettingsDict(pDB));

		if (pGolferIds.length >= 2) {
			RDMatchSettings ms = new RDMatchSettings(pDB, 1, 18, pCourse.getCourseId());
			RDMatchGolfer giving = new RDMatchGolfer();
			giving.setGolferId(pGolferIds[0]);
			giving.setMatchGolferType(RDTMatchGolferType.Giving);
			ms.getMatchGolfers().put("GivingGolfer", giving);
			RDMatchGolfer receiving = new RDMatchGolfer();
			receiving.setGolferId(pGolferIds[1]);
			receiving.setMatchGolferType(RDTMatchGolferType.Receiving);
			ms.getMatchGolfers().put("ReceivingGolfer", receiving);
			ms.setStrokesGiven(2);
			ms.setMatchHoles(RDMatchHole.matchHolesForNewMatch(pDB, 1, 18, 18, 2, pCourse.getDefaultTeeId(),
					RDTMatchesHoleSelectionType.ByHandicap));
			round.getMatchesSettings().add(ms);
		}

		round.setupNewRound(pDB);
		return round;
	}

	/**
	 * Enters one hole as ActivityScoreEntry saves it: pScores in round-golfer order, every BBB
	 * event of the hole won by pBBBWinner (-99999 for none), hole status, match results (a
	 * halved hole with carry-overs passes back to the next hole won, so enter holes in order).
	 */
	static void enterHole(MyDB pDB, RDRound pRound, int pHoleNum, int pBBBWinner, int... pScores) {
		HashMap<Integer, RDScore> scores = pRound.getScoresDict().get(pHoleNum);
		for (int i = 0; i < pScores.length; i++) {
			scores.get(pRound.getRoundGolfers().get(i).getGolferId()).setScore(pScores[i]);
		}
		HashMap<Integer, RDBBBResults> bbbResults = pRound.getBBBResultsDict().get(pHoleNum);
		if (bbbResults != null) {
			for (RDBBBResults br : bbbResults.values()) {
				br.setWinningGolferId(pBBBWinner);
				br.save(pDB);
			}
		}
		pRound.setHoleStatus(pDB, pHoleNum, false);

		HashMap<Integer, RDMatchResults> matchResults = pRound.getMatchesResultsDict().get(pHoleNum);
		for (RDMatchResults mr : matchResults.values()) {
			RDMatchSettings ms = mr.getMatchSettings();
			mr.updateResult(pDB, scores.get(ms.getMatchGolfers().get("GivingGolfer").getGolferId()),
					scores.get(ms.getMatchGolfers().get("ReceivingGolfer").getGolferId()), -99999);
			mr.save(pDB);
			int winner = mr.getWinningGolferId();
			for (int hole = pHoleNum - 1; ms.isCarryovers() && winner != -99999 && hole >= 1; hole--) {
				RDMatchResults prev = pRound.getMatchesResultsDict().get(hole).get(ms.getMatchId());
				if (prev.getWinningGolferId() != -99999) {
					break;
				}
				prev.setWinningGolferId(-winner);
				prev.save(pDB);
			}
		}
	}

	/** Every hole: golfer i scores par + pOverPar[i]; pBBBWinner wins every BBB event. */
	static void enterAllHoles(MyDB pDB, RDRound pRound, int pBBBWinner, int... pOverPar) {
		for (int holeNum = 1; holeNum <= 18; holeNum++) {
			int[] scores = new int[pOverPar.length];
			for (int i = 0; i < pOverPar.length; i++) {
				scores[i] = PARS[holeNum - 1] + pOverPar[i];
			}
			enterHole(pDB, pRound, holeNum, pBBBWinner, scores);
		}
	}

	/** As ActivityRoundSummary does on OK from ActivityCompletion. */
	static void complete(MyDB pDB, RDRound pRound) {
		pRound.markCompleted(pDB);
	}
}
