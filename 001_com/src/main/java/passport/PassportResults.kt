package passport

// The results that IPassportApi names are PassportApi's responses.
typealias SendEmailVerifyResult = passportresponse.SendEmailCodeResponse
typealias EmailRegisterResult = passportresponse.EmailRegisterResponse
typealias EmailLoginResult = passportresponse.LoginResponse
typealias VerifyEmailResult = passportresponse.VerifyEmailResponse
typealias ResetPwdResult = passportresponse.ResetPasswordResponse
typealias ResetPwdEmailCheckResult = passportresponse.EmailCheckCodeResponse
typealias BindEmailResult = passportresponse.BindEmailResponse
typealias ChangeBindEmailResult = passportresponse.ChangeBindEmailResponse

/** The outcome of an avatar-border change, as the border delegate's interface names it. */
typealias PopSubManagerImpl = dressup.PopSubManagerImpl
