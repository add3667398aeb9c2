package usecase

/**
 * The state of the feedback form: what keeps it from being sent, or that it may be sent.
 */
sealed class FormValidation {

    object DescriptionEmpty : FormValidation()

    /**
     * The email is missing ([isEmpty]) or is not an email address.
     */
    data class EmailError(val isEmpty: Boolean) : FormValidation()

    object Valid : FormValidation()
}
