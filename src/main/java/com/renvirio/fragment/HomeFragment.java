/*
 * Home screen where the user picks a standard, board and medium, then opens SubjectsActivity with
 * those choices. When the view is ready it starts three async tasks; each one, on a good response,
 * builds its list with a "Select …" placeholder of id 0 at index 0, then fills its spinner from
 * that list in the same order. Spinner position and list index therefore match, which onClick
 * relies on when it reads the chosen items. A 401 answer opens a dialog leading to login, and
 * other errors show an error dialog. The three chosen items are sent as Gson JSON extras under the
 * static key names.
 */
package com.renvirio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.renvirio.R;
import com.renvirio.activity.SubjectsActivity;
import com.renvirio.async.GetBoardApiCallAsync;
import com.renvirio.async.GetMediumApiCallAsync;
import com.renvirio.async.GetStandardApiCallAsync;
import com.renvirio.common.CustomDialog;
import com.renvirio.common.UDF;
import com.renvirio.model.request_model.GenericRequest;
import com.renvirio.model.response_model.GenericResponse;
import com.renvirio.model.response_model.GetBoardsResponse;
import com.renvirio.model.response_model.GetMediumsResponse;
import com.renvirio.model.response_model.GetStandardsResponse;
import com.renvirio.network.ApiClient;
import com.renvirio.network.ApiInterface;
import com.google.gson.Gson;
import com.honeycombsoftwares.user_session_manager.SessionManager;

import java.util.ArrayList;

import retrofit2.Call;

public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Each list holds the placeholder at index 0 followed by the server items; the lists are
     * created in onCreate, so they outlive the fragment's view.
     */
    private ArrayList<GetStandardsResponse> standards;
    private ArrayList<GetMediumsResponse> mediums;
    private ArrayList<GetBoardsResponse> boards;
    private Spinner spinnerStandard, spinnerBoard, spinnerMedium;
    private Call<GenericResponse<ArrayList<GetStandardsResponse>>> getStandardsCall;
    private Call<GenericResponse<ArrayList<GetMediumsResponse>>> getMediumsCall;
    private Call<GenericResponse<ArrayList<GetBoardsResponse>>> getBoardsCall;
    private Button btnGetSubjects;
    private SessionManager sessionManager;
    private String TAG = getClass().getName();

    /**
     * Extra names under which onClick puts the chosen standard, board and medium as JSON.
     */
    public static String standard = "standard";
    public static String board = "board";
    public static String medium = "medium";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        standards = new ArrayList<>();
        mediums = new ArrayList<>();
        boards = new ArrayList<>();
        Log.d("QPG::App", "create");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("QPG::App", "create view");
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialization();
        getData();
    }

    private void getData() {
        // One request with a null payload is shared by all three tasks.
        GenericRequest request = new GenericRequest(getActivity(), null);
        getMediumsCall = ApiClient.getClient(getActivity()).create(ApiInterface.class).getMediums(request);
        getBoardsCall = ApiClient.getClient(getActivity()).create(ApiInterface.class).getBoards(request);

        // The three tasks start one after another and may finish in any order; each one writes
        // only its own list and spinner.
        final GetStandardApiCallAsync getStandardApiCallAsync = new GetStandardApiCallAsync(getActivity(), request) {
            @Override
            protected void onPostExecute(GenericResponse<ArrayList<GetStandardsResponse>> response) {
                super.onPostExecute(response);
                // An answer that comes after the fragment has left its activity is dropped.
                if (!isAdded()) {
                    return;
                }
                // A null response shows a generic error dialog, and the spinner stays empty.
                if (response == null) {
                    CustomDialog.showErrorDialog(getActivity(), "Something went wrong");
                } else {
                    if (response.getStatusCode() == 401) {
                        // The dialog's Ok button opens the login screen through UDF.openLogin.
                        CustomDialog.getDialog(getActivity(), response.getErrorMessage(), "Ok", view -> UDF.openLogin(getActivity())).show();
                    } else {
                        if (response.getStatusCode() != 200) {
                            CustomDialog.showErrorDialog(getActivity(), response.getErrorMessage());
                        } else {
                            // An empty result leaves the spinner with no adapter, so its selected
                            // position is -1.
                            if (response.getResult().size() > 0) {
                                if (standards == null) {
                                    standards = new ArrayList<>();
                                }
                                // Placeholder with id 0 at index 0, which onClick treats as
                                // "nothing chosen".
                                standards.add(new GetStandardsResponse().id(0).standardName("Select Standard"));
                                standards.addAll(response.getResult());
                                setDataToStandards();
                            }
                        }
                    }


                }
            }
        };

        getStandardApiCallAsync.execute();

        // Mediums go through the same checks as standards: dropped if detached, error dialogs for
        // null, 401 and non-200, and a placeholder plus the items on success.
        final GetMediumApiCallAsync getMediumApiCallAsync = new GetMediumApiCallAsync(getActivity(), request) {
            @Override
            protected void onPostExecute(GenericResponse<ArrayList<GetMediumsResponse>> response) {
                super.onPostExecute(response);
                if (!isAdded()) {
                    return;
                }
                if (response == null) {
                    CustomDialog.showErrorDialog(getActivity(), "Something went wrong");
                } else {
                    if (response.getStatusCode() == 401) {
                        CustomDialog.getDialog(getActivity(), response.getErrorMessage(), "Ok", view -> UDF.openLogin(getActivity())).show();
                    } else {
                        if (response.getStatusCode() != 200) {
                            CustomDialog.showErrorDialog(getActivity(), response.getErrorMessage());
                        } else {
                            if (response.getResult().size() > 0) {
                                if (mediums == null) {
                                    mediums = new ArrayList<>();
                                }
                                mediums.add(new GetMediumsResponse().id(0).mediumName("Select Medium"));
                                mediums.addAll(response.getResult());
                                setDataToMedium();
                            }

                        }
                    }


                }
            }
        };

        getMediumApiCallAsync.execute();


        // Boards follow the same pattern and fill spinnerBoard.
        final GetBoardApiCallAsync getBoardApiCallAsync = new GetBoardApiCallAsync(getActivity(), request) {
            @Override
            protected void onPostExecute(GenericResponse<ArrayList<GetBoardsResponse>> response) {
                super.onPostExecute(response);
                if (!isAdded()) {
                    return;
                }
                if (response == null) {
                    CustomDialog.showErrorDialog(getActivity(), "Something went wrong");
                } else {
                    if (response.getStatusCode() == 401) {
                        CustomDialog.getDialog(getActivity(), response.getErrorMessage(), "Ok", view -> UDF.openLogin(getActivity())).show();
                    } else {
                        if (response.getStatusCode() != 200) {
                            CustomDialog.showErrorDialog(getActivity(), response.getErrorMessage());
                        } else {
                            if (response.getResult().size() > 0) {
                                if (boards == null) {
                                    boards = new ArrayList<>();
                                }
                                boards.add(new GetBoardsResponse().id(0).boardName("Select Board"));
                                boards.addAll(response.getResult());
                                setDataToBoard();
                            }

                        }
                    }


                }
            }
        };

        getBoardApiCallAsync.execute();

    }

    /**
     * getView is non-null only after onCreateView returns, so this runs from onViewCreated.
     */
    private void initialization() {
        sessionManager = SessionManager.getInstance(getActivity());
        spinnerStandard = getView().findViewById(R.id.spinnerStandard);
        spinnerBoard = getView().findViewById(R.id.spinnerBoard);
        spinnerMedium = getView().findViewById(R.id.spinnerMedium);
        btnGetSubjects = getView().findViewById(R.id.btnGetSubjects);
        btnGetSubjects.setOnClickListener(this);
    }


    /**
     * When all three spinners are at 0 one general message is shown. Otherwise the first
     * unselected one is reported, in the order standard, board, medium. A spinner whose list did
     * not load has no position (-1) and counts as unselected.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnGetSubjects) {
            // Example: standard 2, board 0 and medium 1 are not all zero, standard passes, and
            // board at 0 gives "Please select board".
            if (spinnerBoard.getSelectedItemPosition() == 0 && spinnerMedium.getSelectedItemPosition() == 0 && spinnerStandard.getSelectedItemPosition() == 0) {
                Toast.makeText(getActivity(), "Please select required fields", Toast.LENGTH_SHORT).show();
            } else {
                if (spinnerStandard.getSelectedItemPosition() <= 0) {
                    Toast.makeText(getActivity(), "Please select standard", Toast.LENGTH_SHORT).show();
                } else if (spinnerBoard.getSelectedItemPosition() <= 0) {
                    Toast.makeText(getActivity(), "Please select board", Toast.LENGTH_SHORT).show();
                } else if (spinnerMedium.getSelectedItemPosition() <= 0) {
                    Toast.makeText(getActivity(), "Please select medium", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), SubjectsActivity.class);
                    Gson gson = new Gson();
                    // Each spinner position indexes its list directly, which holds because every
                    // adapter was built from its list in order and each position here is above 0.
                    intent.putExtra(standard, gson.toJson(standards.get(spinnerStandard.getSelectedItemPosition())));
                    intent.putExtra(board, gson.toJson(boards.get(spinnerBoard.getSelectedItemPosition())));
                    intent.putExtra(medium, gson.toJson(mediums.get(spinnerMedium.getSelectedItemPosition())));
                    getActivity().startActivity(intent);
                }
            }
        }
    }

    /**
     * Names are added in list order, so spinner row i shows standards.get(i); each call replaces
     * the spinner's adapter.
     */
    private void setDataToStandards() {
        ArrayList<String> standardsName = new ArrayList<>();
        for (GetStandardsResponse getStandardsResponse : standards) {
            standardsName.add(getStandardsResponse.getStandardName());
            Log.d("QPG::App", "standards:->" + getStandardsResponse.getStandardName() + " ,id:->" + getStandardsResponse.getId());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, standardsName);
        spinnerStandard.setAdapter(adapter);
    }

    /**
     * Same as setDataToStandards, built from mediums for spinnerMedium.
     */
    private void setDataToMedium() {
        ArrayList<String> mediumsName = new ArrayList<>();
        for (GetMediumsResponse getMediumsResponse : mediums) {
            mediumsName.add(getMediumsResponse.getMediumName());
            Log.d("QPG::App", "medium:->" + getMediumsResponse.getMediumName() + " ,id:->" + getMediumsResponse.getId());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, mediumsName);
        spinnerMedium.setAdapter(adapter);
    }

    /**
     * Same pattern, built from boards for spinnerBoard.
     */
    private void setDataToBoard() {
        ArrayList<String> boardsName = new ArrayList<>();
        for (GetBoardsResponse getBoardsResponse : boards) {
            boardsName.add(getBoardsResponse.getBoardName());
            Log.d("QPG::App", "boards:->" + getBoardsResponse.getBoardName() + " ,id:->" + getBoardsResponse.getId());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, boardsName);
        spinnerBoard.setAdapter(adapter);
    }

}
