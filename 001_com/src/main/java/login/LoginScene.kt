package login

enum class LoginScene
