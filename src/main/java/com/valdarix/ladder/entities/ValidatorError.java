/*
 * Fixed set of named error kinds; the constants carry no data.
 */
package com.valdarix.ladder.entities;

public enum ValidatorError {
	Unknown,
	WizardNotFound,
	WrongPlayerId,
	Dsync,
	ImpossibleExperienceGain,
	UnownedFoilCards,
	UnsupportedVersion,
}
