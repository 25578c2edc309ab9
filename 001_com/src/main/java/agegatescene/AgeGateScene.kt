package agegatescene

/** The age gate's scene, under the name that the dialog getter uses. */
typealias AgeGateScene = scene.AgeGateScene
