package accountmodel

/** Where a login page is entered from: the login scenes. */
typealias LoginEntrance = login.LoginScene
